/*
 * Sets AlbumMediaCounter's package-private dependency fields from outside the class. The counter's
 * constructor subscribes through mediaRepository right after its injection call, so that field has
 * to be set by then.
 */
package com.obridex.gallery.repository.album;

import com.obridex.gallery.repository.media.MediaRepository;

public final class AlbumMediaCounterInjector {

    public static void injectCoverCache(AlbumMediaCounter repository, AlbumCoverCache coverCache) {
        repository.coverCache = coverCache;
    }

    public static void injectMediaRepository(AlbumMediaCounter repository, MediaRepository mediaRepository) {
        repository.mediaRepository = mediaRepository;
    }
}
