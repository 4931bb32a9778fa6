/*
 * Broadcast receiver that turns a sync-end broadcast into listener calls on its SyncWrapper. It
 * reports delete-finished when the delete category is present. It then calls onSyncFinished with
 * the MediaLibrary taken from MediaStoreHelper.
 */
package com.obridex.gallery.model.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.model.MediaStoreHelper;

import java.util.Set;

class SyncEndedReceiver extends BroadcastReceiver
{
    final SyncWrapper syncWrapper;

    SyncEndedReceiver(SyncWrapper wrapper)
    {
        super();
        syncWrapper = wrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Delete completion is reported before sync completion, the reverse of the start order.
        Set set = intent.getCategories();
        if (set != null && set.contains("com.obridex.gallery.model.sync.CATEGORY_DELETE"))
        {
            syncWrapper.listener.onDeleteFinished();
        }
        // The library is reloaded from the media store on every finish broadcast, delete or not.
        MediaLibrary library = MediaStoreHelper.getMediaLibrary();
        syncWrapper.listener.onSyncFinished(library);
    }
}
