/*
 * Static setter for ThumbnailLoader's thumbnailCache field, which ThumbnailLoader.load calls into.
 */
package com.obridex.gallery.repository.thumbnails;

/**
 * Sets ThumbnailLoader's package-private repository, which every load goes through.
 */
public final class ThumbnailCacheInjector {
    public static void injectThumbnailCache(ThumbnailLoader instance, ThumbnailRepository thumbnailCache) {
        instance.thumbnailCache = thumbnailCache;
    }
}
