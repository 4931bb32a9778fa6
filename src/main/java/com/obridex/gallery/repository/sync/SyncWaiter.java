package com.obridex.gallery.repository.sync;

import android.arch.lifecycle.Observer;

import com.obridex.gallery.model.SyncEvent;

public final class SyncWaiter {
    private final SyncManager sync;

    public SyncWaiter(SyncManager sync) {
        this.sync = sync;

    }

    /**
     * Runs the action at once if hasSynced() is already true. Otherwise it runs on the first
     * SYNC_ENDED event.
     */
    public void runWhenSynced(Runnable action) {
        if (sync.hasSynced()) {
            action.run();
        } else {
            sync.getSyncState().observeForever(new Observer<SyncEvent>() {
                @Override
                public void onChanged(SyncEvent syncEvent) {
                    // Null events and other phases are skipped and the listener stays registered.
                    if (syncEvent != null && SyncEvent.SyncPhase.SYNC_ENDED.equals(syncEvent.getPhase())) {
                        action.run();
                        sync.getSyncState().removeObserver(this);
                    }
                }
            });
        }
    }
}
