/*
 * Tracks whether a media sync has finished and runs a full storage scan. Sync phases go out
 * through a LiveData stream that SyncWaiter observes, and notifySyncEnded also sets the synced
 * flag. startFullSync needs storage permission and replaces any running ScanTask. When the task's
 * completion runnable runs, it reloads albums, applies the default pinned albums and starts the
 * FolderMonitor scan. context, localRepository and watcher are filled by SyncManagerInjector
 * during the constructor's inject call.
 */
package com.obridex.gallery.repository.sync;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.Log;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.StoragePermissions;
import com.obridex.gallery.model.SyncEvent;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.scan.ScanTask;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;

import java.util.List;

public final class SyncManager {

    private static final String TAG = "SyncManager";
    private final MutableLiveData<SyncEvent> syncState;
    private boolean synced;
    AlbumRepository localRepository;
    FolderMonitor watcher;
    Context context;
    private ScanTask syncTask;

    /**
     * The permission set that hasStoragePermission checks before any scan starts.
     */
    public final static String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public SyncManager() {
        GalleryAppBase.getAppInjector().inject(this);
        syncState = new MutableLiveData<>();
    }

    private boolean hasStoragePermission() {
        return StoragePermissions.hasPermissions(context, storagePermissions);
    }

    public LiveData<SyncEvent> getSyncState() {
        return syncState;
    }

    public boolean hasSynced() {
        return synced;
    }

    public void notifySyncBegun() {
        // LiveData.setValue must be called on the main thread, so both notify methods share that
        // rule.
        syncState.setValue(new SyncEvent(SyncEvent.SyncPhase.SYNC_BEGUN));
    }

    public void notifySyncEnded() {
        // hasSynced() turns true here, once a sync has ended. SyncWaiter relies on this to run
        // actions at once.
        synced = true;
        syncState.setValue(new SyncEvent(SyncEvent.SyncPhase.SYNC_ENDED));
    }

    public void startFullSync() {
        // Without storage permission the call returns silently and no SyncEvent is published.
        if (!hasStoragePermission()) {
            return;
        }

        Log.d(TAG, "Start full sync");
        if (syncTask != null) {
            // A second call interrupts the running task with cancel(true) before a new one is
            // created, so at most one task is referenced at a time.
            syncTask.cancel(true);
            syncTask = null;
        }
        syncTask = new ScanTask(context, () -> {
            List<Album> albums = localRepository.getAlbumList();
            localRepository.applyDefaultPinnedAlbums(albums);
            watcher.startScan();
            // Clearing the field lets a later startFullSync skip the cancel step.
            syncTask = null;
        });
        syncTask.execute();
    }

}
