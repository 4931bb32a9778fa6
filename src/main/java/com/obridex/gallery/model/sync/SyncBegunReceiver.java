/*
 * Broadcast receiver that forwards a sync-start broadcast to the listener held by its SyncWrapper,
 * adding a delete-start notice when the intent carries the delete category.
 */
package com.obridex.gallery.model.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

class SyncBegunReceiver extends BroadcastReceiver
{
    final SyncWrapper syncWrapper;

    SyncBegunReceiver(SyncWrapper wrapper)
    {
        super();
        syncWrapper = wrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Sync start is reported for every broadcast, before any delete notice. getCategories
        // returns null when the intent has none.
        syncWrapper.listener.onSyncStarted();
        Set set = intent.getCategories();
        // The category is matched as an exact string, so senders must add it with exactly this
        // text.
        if (set != null && set.contains("com.obridex.gallery.model.sync.CATEGORY_DELETE"))
        {
            syncWrapper.listener.onDeleteStarted();
        }
    }
}
