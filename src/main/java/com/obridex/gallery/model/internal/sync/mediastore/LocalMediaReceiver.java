/*
 * Turns a media broadcast into a sync of one item by starting a SyncMediaTask for the
 * MediaStoreChange carried in the "media" extra.
 */
package com.obridex.gallery.model.internal.sync.mediastore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obridex.gallery.model.internal.SyncHost;
import com.obridex.gallery.model.internal.sync.MediaStoreChange;

class LocalMediaReceiver extends BroadcastReceiver {
    private static final String TAG = LocalMediaReceiver.class.getSimpleName();

    final private SyncHost host;

    public LocalMediaReceiver(SyncHost host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: " + intent);
        // Changes that arrive while the host is already syncing are dropped, not queued.
        if (host.isSyncing()) {
            return;
        }

        MediaStoreChange change = intent.getParcelableExtra("media");
        if (change != null) {
            context = context.getApplicationContext();
            // The task gets the application context rather than the receiver's context.
            new SyncMediaTask(context, host, change).execute();
        }
    }
}
