/*
 * Static setters that write RecentAlbumsRepository's package-private dependencies; the
 * repository's constructor reads all three right after its inject call, so each must be set by
 * then.
 */
package com.obridex.gallery.repository.albumlist;

import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.sync.SyncManager;

public final class RecentAlbumsRepositoryInjector {
    public static void injectAlbumVisibility(RecentAlbumsRepository instance, com.obridex.gallery.repository.album.AlbumRepository albumVisibility) {
        instance.albumVisibility = albumVisibility;
    }

    public static void injectSettings(RecentAlbumsRepository instance, SettingsStore settings) {
        instance.settings = settings;
    }

    public static void injectSyncManager(RecentAlbumsRepository instance, SyncManager syncManager) {
        instance.syncManager = syncManager;
    }
}
