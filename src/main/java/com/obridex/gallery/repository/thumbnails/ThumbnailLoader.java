/*
 * Thin front for album covers: it gets its ThumbnailRepository through injection in the
 * constructor and forwards each load with the cover's path and date taken.
 */
package com.obridex.gallery.repository.thumbnails;

import android.content.Context;
import android.widget.ImageView;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.AlbumCover;

/**
 * Loads album cover thumbnails through the shared ThumbnailRepository.
 */
public final class ThumbnailLoader {

    ThumbnailRepository thumbnailCache;

    public ThumbnailLoader() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * The cover's time goes into the cache key, so a new cover in the same file path reloads.
     */
    public void load(Context context, AlbumCover cover, ImageView view) {
        // No request listener is passed, so callers get no success or failure callback.
        thumbnailCache.load(context, cover.getPath(), cover.getDateTaken(), view, null);
    }
}
