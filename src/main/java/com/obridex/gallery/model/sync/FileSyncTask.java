/*
 * Base task for syncing a single file: the background step joins params[0] and params[1] with
 * PathUtils and passes the path to the subclass's syncFile, together with the library
 * MediaStoreHelper holds at that moment. Before and after that step it sends the sync begun and
 * ended broadcasts through SyncApplication.
 */
package com.obridex.gallery.model.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.model.MediaStoreHelper;

/**
 * Syncs a single file with the media index.
 */
abstract class FileSyncTask extends AsyncTask<String, Void, Void> {
    /**
     * Kept as given rather than converted to the application context.
     */
    private Context context;

    public FileSyncTask(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    @Override
    protected void onPreExecute() {
        SyncApplication.notifySyncBegun(this.context);
    }

    protected Void runSync(String... params) {
        // Needs at least two params; fewer throw ArrayIndexOutOfBoundsException on the worker
        // thread.
        this.syncFile(MediaStoreHelper.getLibrary(), PathUtils.combine(params[0], params[1]));
        return null;
    }

    protected void finishSync(Void aVoid) {
        SyncApplication.notifySyncEnded(this.context);
    }

    protected abstract void syncFile(MediaLibrary index, String filePath);

    @Override
    protected Void doInBackground(String... params) {
        return runSync(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishSync(aVoid);
    }
}
