/*
 * Keeps a FileEventObserver on every folder found by a background storage scan and passes their
 * events on through one shared FileEventDispatcher. startScan runs a FolderScanTask off the main
 * thread. When it finishes, all current observers are stopped and replaced with one per found
 * folder, and the set of folders holding .nomedia is refreshed. Only one scan runs at a time, and
 * watch adds a single folder without a rescan. The storageManager field must be injected before
 * the filter is built from its roots.
 */
package com.obridex.gallery.repository.sync.watch;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.MediaTypes;
import com.obridex.gallery.repository.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FolderMonitor {

    private static final String TAG = "FolderMonitor";
    /**
     * Holding the observers keeps them reachable, since a FileObserver that is garbage collected
     * stops delivering events; the list also lets restartMonitoring stop them.
     */
    private final List<FileEventObserver> monitors;
    private final StorageFileFilter filter;

    StorageManager storageManager;

    private final Set<String> noMediaFolders;
    private final FileEventDispatcher dispatcher;
    private FolderScanTask scanTask;

    public FolderMonitor() {
        // Must come before the filter is built, because the filter reads storageManager.getRoots().
        GalleryAppBase.getAppInjector().inject(this);
        monitors = new ArrayList<>();
        noMediaFolders = new HashSet<>();
        dispatcher = new FileEventDispatcher();
        filter = new StorageFileFilter(storageManager.getRoots());
    }

    private void startMonitoring(String path, List<String> extensions) {
        FileEventObserver observer = new FileEventObserver(path, extensions, dispatcher);
        monitors.add(observer);
        Log.d(TAG, "Start monitoring: " + path);
        observer.startWatching();
    }

    private void restartMonitoring(Set<String> folders) {
        // Every old observer is stopped before the list is cleared, so a rescan does not leave the
        // same folder watched twice.
        for (FileEventObserver ob : monitors) {
            ob.stopWatching();
        }
        monitors.clear();
        List<String> extensions = getMediaExtensions();
        for (String f : folders) {
            startMonitoring(f, extensions);
        }
    }

    private static class FolderScanTask extends AsyncTask<Void, Void, FolderScanner> {

        private final StorageManager storageManager;
        private final StorageFileFilter filter;

        FolderScanTask(StorageManager storageManager, StorageFileFilter filter) {
            this.storageManager = storageManager;
            this.filter = filter;
        }

        /**
         * Runs on a worker thread and returns the scanner itself, so onPostExecute can read both
         * of its result sets.
         */
        protected FolderScanner doInBackground(Void... voids) {
            FolderScanner scanner = new FolderScanner(filter);
            scanner.scan(storageManager);
            return scanner;
        }

    }

    private static List<String> getMediaExtensions() {
        ArrayList<String> res = new ArrayList<>();
        Collections.addAll(res, MediaTypes.getExtensions());
        return res;
    }

    @SuppressLint("StaticFieldLeak")
    public void startScan() {
        // scanTask stays non-null until onScanFinished, so calls made during a scan are ignored,
        // not queued.
        if (scanTask != null) {
            // scan is active
            return;
        }

        // An anonymous subclass, so that onPostExecute, which runs on the main thread, can reach
        // this monitor's fields and restart monitoring.
        scanTask = new FolderScanTask(storageManager, filter) {
            @Override
            protected void onPostExecute(FolderScanner scanner) {
                onScanFinished(scanner);
            }

            private void onScanFinished(FolderScanner scanner) {
                scanTask = null;
                restartMonitoring(scanner.getFoundFolders());
                noMediaFolders.clear();
                noMediaFolders.addAll(scanner.getNoMediaFolders());
            }
        };
        scanTask.execute();
    }

    public void addListener(FileEventListener listener) {
        dispatcher.addListener(listener);
    }

    public void watch(String folder) {
        // The new observer joins monitors, so the next finished scan stops it along with the rest.
        startMonitoring(folder, getMediaExtensions());
    }
}
