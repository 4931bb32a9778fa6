package com.obridex.gallery.model.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Relays sync progress broadcasts to the SyncWrapper's listener as a progress and total pair read
 * from the intent extras.
 */
class SyncProgressReceiver extends BroadcastReceiver
{
    final SyncWrapper syncWrapper;

    SyncProgressReceiver(SyncWrapper wrapper)
    {
        super();
        syncWrapper = wrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The total defaults to 1 so a missing extra never yields a zero total
        int progress = intent.getIntExtra("progress", 0);
        // Both values are passed on as sent, with no check that progress lies between 0 and total.
        int total = intent.getIntExtra("progress-total", 1);
        // Progress defaults to 0, so an intent without extras reports 0 of 1.
        syncWrapper.listener.onSyncProgress(progress, total);
    }
}
