/*
 * Rebuilds the media index from scratch on a background thread: it stops the folder monitor,
 * clears its folders and runs MediaSyncer.syncAll into a new MediaLibrary. On completion the new
 * library is published through MediaStoreHelper unless the task was cancelled, the end broadcast
 * is sent, and a MonitorFoldersTask refills and restarts the monitor from that library. On
 * cancellation only the syncer is cancelled: no end broadcast is sent and the monitor is not
 * restarted.
 */
package com.obridex.gallery.model.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.model.MediaStoreHelper;
import com.obridex.gallery.model.mediastore.MediaSyncer;

/**
 * Syncs the whole media index with the source folders.
 */
class FullSyncTask extends AsyncTask<Void, Void, MediaLibrary> {
    private Context context;
    /**
     * Static, so each new task replaces the monitor seen by every instance.
     */
    private static FolderMonitor monitor;
    private MediaSyncer syncer;

    public FullSyncTask(Context context, FolderMonitor monitor) {
        this.context = context;
        FullSyncTask.monitor = monitor;
    }

    @Override
    protected void onPreExecute() {
        SyncApplication.notifySyncBegun(this.context);
    }

    protected MediaLibrary runFullSync(Void... params) {
        MediaLibrary index = new MediaLibrary();
        // Watching stops before the rebuild.
        monitor.stopWatching();
        monitor.clearFolders();
        this.syncer = new MediaSyncer();
        this.syncer.syncAll(this.context, index);
        return index;
    }

    protected void onSyncComplete(MediaLibrary index) {
        // The library is published only when the task was not cancelled, while the end broadcast
        // and the monitor restart happen either way.
        if (!this.isCancelled()) {
            MediaStoreHelper.setLibrary(index);
        }

        SyncApplication.notifySyncEnded(this.context);
        new MonitorFoldersTask(monitor).execute(new MediaLibrary[]{index});
    }

    protected void onSyncCancelled(MediaLibrary index) {
        // The syncer is still null if cancellation comes before the background step creates it.
        if (this.syncer != null) {
            this.syncer.cancel();
        }

    }

    @Override
    protected MediaLibrary doInBackground(Void... params) {
        return this.runFullSync(params);
    }

    @Override
    protected void onPostExecute(MediaLibrary mediaIndex) {
        this.onSyncComplete(mediaIndex);
    }

    @Override
    protected void onCancelled(MediaLibrary mediaIndex) {
        this.onSyncCancelled(mediaIndex);
    }
}
