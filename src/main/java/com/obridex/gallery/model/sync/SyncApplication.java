/*
 * Application that, on create, builds a FolderMonitor whose changes go to a FolderChangeListener,
 * starts a full sync and registers an ActivityTracker. The protected no-op hooks are empty here.
 * startFullSync does nothing until MediaStoreHelper is ready and cancels any earlier full sync
 * first. The static notify methods send the uncategorised sync begun and ended broadcasts used by
 * the file and full sync tasks.
 */
package com.obridex.gallery.model.sync;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obridex.gallery.model.MediaStoreHelper;

/**
 * Maintains synchronization between the media index and the storage device.
 */
public class SyncApplication extends Application {
    private FolderMonitor monitor;
    private FullSyncTask fullSyncTask;

    @Override
    public void onCreate() {
        super.onCreate();

        // onPreInit runs before the monitor and the first sync exist, and onPostInit runs after
        // both.
        onPreInit();
        initMonitor();
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
        onPostInit();
    }

    protected void onPreInit() {

    }

    protected void onPostInit() {

    }

    protected void onSyncStarted() {

    }

    protected void onSyncFinished() {

    }

    private void initMonitor() {
        // The monitor must exist before startFullSync, because FullSyncTask stops and clears it.
        this.monitor = new FolderMonitor(new FolderChangeListener(this));
        this.startFullSync();
    }

    protected void onFileUpdated(String filePath) {

    }

    protected void onFileRemoved(String filePath) {

    }

    private void cancelFullSync() {
        if (this.fullSyncTask != null) {
            // Cancelling routes FullSyncTask to onCancelled, which cancels its syncer, and
            // clearing the field lets a new task take its place.
            this.fullSyncTask.cancel(true);
            this.fullSyncTask = null;
        }
    }

    private void startFullSync() {
        // When the helper is not ready, no task is created and any earlier task keeps running.
        if (MediaStoreHelper.isReady()) {
            this.cancelFullSync();
            this.fullSyncTask = new FullSyncTask(this, this.monitor);
            this.fullSyncTask.execute(new Void[0]);
        }
    }

    protected static void notifySyncBegun(Context context) {
        // Uses the application context whatever kind of context is passed in.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.obridex.gallery.model.sync.ACTION_SYNC_BEGUN"));
    }

    protected static void notifySyncEnded(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.obridex.gallery.model.sync.ACTION_SYNC_ENDED"));
    }
}
