package com.obridex.gallery.model.internal.sync.mediastore;

import android.content.Context;
import android.os.AsyncTask;

import com.obridex.gallery.model.SyncSettings;
import com.obridex.gallery.model.internal.SyncHost;

/**
 * Runs one media store sync off the main thread, picking the full or incremental syncer from
 * SyncSettings, bracketed by beginSync and endSync on the host.
 */
class FullSyncTask extends AsyncTask<Void, Void, SyncHost> {
    private static final String TAG = FullSyncTask.class.getSimpleName();
    private Context context;
    private SyncHost host;

    private MediaStoreSyncer syncer;

    private Runnable onComplete;

    /**
     * @param context app context
     * @param host The sync host
     */
    public FullSyncTask(Context context, SyncHost host, Runnable onComplete) {
        super();
        // Only the application context is kept, which outlives any activity passed in.
        this.context = context.getApplicationContext();
        this.host = host;
        this.onComplete = onComplete;

    }

    @Override
    protected void onPreExecute() {
        host.beginSync();
    }

    @Override
    protected SyncHost doInBackground(Void... params) {
        if (SyncSettings.useFullSync()) {
            syncer = new FullMediaSyncer();
        } else {
            syncer = new IncrementalMediaSyncer();
        }

        syncer.start(context, host);

        // The host is passed on so onPostExecute can end the sync.
        return host;
    }

    @Override
    protected void onPostExecute(SyncHost host) {
        host.endSync();

        if (onComplete != null) {
            onComplete.run();
        }
    }

    /**
     * After a cancel onPostExecute does not run, so the syncer is told to stop and the sync is
     * ended here, with onComplete, as onPostExecute would.
     */
    @Override
    protected void onCancelled(SyncHost host) {
        // syncer is still null if the cancel comes before doInBackground assigned it.
        if (syncer != null) {
            syncer.cancel();
        }

        // The field, not the result: the result is null if doInBackground never ran.
        this.host.endSync();

        if (onComplete != null) {
            onComplete.run();
        }
    }
}
