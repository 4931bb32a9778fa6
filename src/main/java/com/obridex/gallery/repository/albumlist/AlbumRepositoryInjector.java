package com.obridex.gallery.repository.albumlist;

import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.sync.SyncManager;

public final class AlbumRepositoryInjector {
    public static void injectAlbumVisibility(AlbumRepository instance, com.obridex.gallery.repository.album.AlbumRepository albumVisibility) {
        instance.albumVisibility = albumVisibility;
    }

    public static void injectSettings(AlbumRepository instance, SettingsStore settings) {
        instance.settings = settings;
    }

    public static void injectMediaRepository(AlbumRepository instance, SyncManager mediaRepository) {
        instance.mediaRepository = mediaRepository;
    }
}
