/*
 * Registers folders with a FolderMonitor on a background thread and then starts watching. The
 * folders are the public DCIM, Downloads and Pictures directories, the external storage path read
 * after a refresh, and the path of every album in the library's "albums" gallery list.
 * onMonitorEnded is an empty hook run on the main thread afterwards.
 */
package com.obridex.gallery.model.sync;

import android.os.AsyncTask;
import android.os.Environment;

import com.obridex.gallery.model.AlbumInfo;
import com.obridex.gallery.model.Gallery;
import com.obridex.gallery.model.GalleryList;
import com.obridex.gallery.model.MediaLibrary;

public class MonitorFoldersTask extends AsyncTask<MediaLibrary, Void, Void> {
    private FolderMonitor monitor;

    public MonitorFoldersTask(FolderMonitor monitor) {
        this.monitor = monitor;
    }

    protected Void runMonitor(MediaLibrary... params) {
        // Only the first library is used, and at least one must be passed.
        MediaLibrary index = params[0];
        this.monitor.addFolder(PathUtils.getPublicDirectory(Environment.DIRECTORY_DCIM));
        this.monitor.addFolder(PathUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        this.monitor.addFolder(PathUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES));
        // Refreshed before reading the path, so the path reflects the current storage state.
        ExternalStorage.refresh();
        this.monitor.addFolder(ExternalStorage.getPath());
        GalleryList albums = index.getGalleryList("albums");
        if (albums != null) {
            for (Gallery album : albums.getGalleries()) {
                // Every album's source must be an AlbumInfo, or the cast throws.
                String path = ((AlbumInfo) album.getSource()).getPath();
                this.monitor.addFolder(path);
            }
        }

        // Started only after every folder has been added.
        this.monitor.startWatching();
        return null;
    }

    protected void onMonitorEnded(Void aVoid) {
    }

    @Override
    protected Void doInBackground(MediaLibrary... params) {
        return this.runMonitor(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        this.onMonitorEnded(aVoid);
    }
}
