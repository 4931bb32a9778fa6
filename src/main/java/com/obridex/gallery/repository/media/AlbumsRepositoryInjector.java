package com.obridex.gallery.repository.media;

import android.content.Context;

import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Injector for {@link AlbumsRepository}.
 */
public final class AlbumsRepositoryInjector {
    /**
     * context, albumRepository and storageManager are all read by getAlbums, so they must be set
     * before it is first called.
     */
    public static void setContext(AlbumsRepository injectee, Context value) {
        injectee.context = value;
    }

    public static void setAlbumRepository(AlbumsRepository injectee, AlbumRepository value) {
        injectee.albumRepository = value;
    }

    public static void setMediaRepository(AlbumsRepository injectee, MediaRepository value) {
        injectee.mediaRepository = value;
    }

    public static void setStorageManager(AlbumsRepository injectee, StorageManager value) {
        injectee.storageManager = value;
    }
}
