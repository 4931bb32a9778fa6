package com.obridex.gallery.repository.media;

import android.content.Context;

import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Injector for {@link AlbumsRepository}.
 */
public final class AlbumsRepositoryInjector {
    /**
     * context, mediaStore and albumSource are all read by getAlbums, so they must be set before it
     * is first called.
     */
    public static void setContext(AlbumsRepository injectee, Context value) {
        injectee.context = value;
    }

    public static void setMediaStore(AlbumsRepository injectee, AlbumRepository value) {
        injectee.mediaStore = value;
    }

    public static void setMediaRepository(AlbumsRepository injectee, MediaRepository value) {
        injectee.mediaRepository = value;
    }

    public static void setAlbumSource(AlbumsRepository injectee, StorageManager value) {
        injectee.albumSource = value;
    }
}
