/*
 * Reacts to folder-monitor file events by keeping the gallery in step with storage. After register
 * adds it to the FolderMonitor, an updated file in a folder without a .nomedia marker is handed to
 * the system media scanner. The scanner's completion callback then starts a MediaLoadTask on the
 * main thread. A deleted file is removed from the repository directly, and directory events are
 * only logged.
 */
package com.obridex.gallery.background;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.imageview.ImageView;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.sync.watch.FileEventListener;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;

import java.io.File;

public final class MediaScannerListener implements MediaScannerConnection.OnScanCompletedListener, FileEventListener {
    private static final String TAG = "MediaScannerListener";
    private final Handler mainHandler;
    private final Context context;
    private boolean registered;

    FolderMonitor folderMonitor;

    MediaRepository mediaRepository;

    MediaScannerListener(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * Only the direct parent folder is checked. Example: /sdcard/Pics/a.jpg is hidden when
     * /sdcard/Pics/.nomedia exists; a null listFiles result, as for an unreadable folder, counts
     * as not hidden.
     */
    private static boolean isHidden(String path) {
        File parent = new File(path).getParentFile();
        File[] hidden = parent.listFiles((file, name) -> ".nomedia".equals(name));
        return hidden != null && hidden.length > 0;
    }

    /**
     * The flag makes repeated calls add the listener only once.
     */
    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        folderMonitor.addListener(this);
    }

    @Override
    public void onFileUpdated(String path) {
        Log.d(TAG, "onFileUpdated: " + path);
        if (isHidden(path)) {
            Log.d(TAG, "onFileUpdated: parent is hidden");
        } else {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, this);
        }

        // Runs for hidden and visible files alike, so the cached image for this path is cleared
        // either way.
        ImageView.clearCache(path);
    }

    @Override
    public void onFileDeleted(String path) {
        Log.d(TAG, "onFileDeleted: " + path);
        mediaRepository.removeMediaByPath(path);
    }

    @Override
    public void onDirectoryCreated(String path) {
        Log.d(TAG, "onDirectoryCreated: " + path);
    }

    @Override
    public void onDirectoryDeleted(String path) {
        Log.d(TAG, "onDirectoryDeleted: " + path);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A null uri means the scan failed and the file was not added to the media database, so
        // nothing is loaded.
        if (uri == null) {
            return;
        }

        // The callback can arrive off the main thread; posting moves task construction, with its
        // cursor query, and AsyncTask.execute onto the main looper.
        mainHandler.post(() -> {
            Log.d(TAG, "onScanCompleted() called with: path = [" + path + "], uri = [" + uri + "]");
            new MediaLoadTask(context, uri).execute();
        });
    }
}
