/*
 * Starts a full media sync and exposes the sync manager together with SyncManager's static
 * storagePermissions array.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.sync.SyncManager;

public final class SyncViewModel extends ViewModel {

    SyncManager syncRepository;

    public SyncViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * This returns the shared static array, not a copy, so changing its elements changes it for
     * every caller.
     */
    public String[] getSyncPermissions() {
        return SyncManager.storagePermissions;
    }

    public SyncManager getSyncRepository() {
        return syncRepository;
    }

    public void startSync() {
        syncRepository.startFullSync();
    }
}
