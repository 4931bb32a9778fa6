/*
 * Static setters that fill SyncManager's package-private context, album repository and folder
 * watcher; hasStoragePermission and startFullSync read them, so all must be set before a full sync
 * starts.
 */
package com.obridex.gallery.repository.sync;

import android.content.Context;

import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;

public final class SyncManagerInjector {

    public static void setContext(SyncManager syncManager, Context context) {
        syncManager.context = context;
    }

    public static void setRepository(SyncManager syncManager, AlbumRepository localRepository) {
        syncManager.localRepository = localRepository;
    }

    public static void setWatcher(SyncManager syncManager, FolderMonitor watcher) {
        syncManager.watcher = watcher;
    }
}
