/*
 * Sets AlbumLoadTask's package-private dependency fields from outside the instance. The task reads
 * repository in its constructor, so that field must be set during injection.
 */
package com.obridex.gallery.repository.media;

import com.obridex.gallery.repository.album.AlbumRepository;

/**
 * Injector for {@link AlbumLoadTask}.
 */
public final class AlbumLoadTaskInjector {
    public static void setAlbumRepository(AlbumLoadTask injectee, AlbumRepository value) {
        injectee.albumRepository = value;
    }

    public static void setRepository(AlbumLoadTask injectee, MediaRepository value) {
        injectee.repository = value;
    }
}
