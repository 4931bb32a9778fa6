/*
 * Registers a set of folders with a FolderWatcher on a background thread, starts it watching, and
 * then reports from the main thread once done. The DCIM, Downloads and Pictures directories are
 * always added, along with every folder MediaFolders returns after prepare() and any paths passed
 * to execute. startWatching runs only after all of them are registered.
 */
package com.obridex.gallery.model.internal.sync.filesystem;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.obridex.gallery.model.MediaFolders;
import com.obridex.gallery.model.internal.sync.SyncDirectories;

public class MonitorFoldersTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = MonitorFoldersTask.class.getSimpleName();

    private FolderWatcher watcher;

    public MonitorFoldersTask(FolderWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    protected Void doInBackground(String... folders) {
        long time1 = System.currentTimeMillis();

        // Always monitor common folders
        watcher.addFolder(SyncDirectories.getDirectory(Environment.DIRECTORY_DCIM));
        watcher.addFolder(SyncDirectories.getDirectory(Environment.DIRECTORY_DOWNLOADS));
        watcher.addFolder(SyncDirectories.getDirectory(Environment.DIRECTORY_PICTURES));

        MediaFolders.prepare();
        watcher.addFolder(MediaFolders.getFolders());

        // execute() with no arguments passes an empty array, and a null array is also skipped.
        if (folders != null) {
            for (String folder : folders) {
                watcher.addFolder(folder);
            }
        }
        watcher.startWatching();

        long time2 = System.currentTimeMillis();
        long scanTime = time2 - time1;
        Log.d(TAG, "Monitor time: " + scanTime);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        watcher.report(TAG);
    }
}
