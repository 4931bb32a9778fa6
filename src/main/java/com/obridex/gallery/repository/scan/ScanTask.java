/*
 * Runs a media scan through AsyncTask. onPreExecute reports that the sync has begun.
 * doInBackground builds the model off the main thread. onPostExecute stores the model, reports
 * that the sync has ended and then runs the optional callback. If the task is cancelled, AsyncTask
 * calls onCancelled instead of onPostExecute, which stops the builders, so the scanned model is
 * never stored.
 */
package com.obridex.gallery.repository.scan;

import android.content.Context;
import android.os.AsyncTask;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;

/**
 * Initializes the model in the background.
 */
public final class ScanTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ScanTask";

    SyncManager syncManager;
    MediaRepository mediaRepository;
    AlbumMediaCounter albumMediaCounter;
    StorageManager storageManager;

    private Runnable onFinished;
    private final MediaModelBuilder modelBuilder;

    public ScanTask(Context context, Runnable onFinished) {
        // Injection comes before building the model, so syncManager is ready for onPreExecute.
        GalleryAppBase.getAppInjector().inject(this);
        this.onFinished = onFinished;
        // Constructing MediaModelBuilder runs both MediaStore queries on the thread that creates
        // this task.
        this.modelBuilder = new MediaModelBuilder(context);
    }

    protected Void scanInBackground(Void... params) {
        modelBuilder.buildModel();
        return null;
    }

    protected void finishScan(Void result) {
        modelBuilder.storeModel();

        syncManager.notifySyncEnded();
        // onFinished may be null; in that case storing and the sync notice still happen.
        if (onFinished != null) {
            onFinished.run();
        }
    }


    protected void cancelScan(Void result) {
        modelBuilder.release();
    }


    @Override protected Void doInBackground(Void[] params) {
        return scanInBackground(params);
    }

    @Override protected void onCancelled(Void aVoid) {
        cancelScan(aVoid);
    }

    @Override protected void onPostExecute(Void aVoid) {
        finishScan(aVoid);
    }

    @Override protected void onPreExecute() {
        syncManager.notifySyncBegun();
    }
}
