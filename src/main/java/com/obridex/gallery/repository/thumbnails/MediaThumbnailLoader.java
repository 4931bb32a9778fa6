/*
 * Wraps one Glide SimpleTarget sized at construction. load starts a bitmap request for a media
 * path into it, cancel clears it, and each finished bitmap goes to the subclass through
 * onThumbnailLoaded.
 */
package com.obridex.gallery.repository.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.obridex.gallery.model.Media;

/**
 * Loads media thumbnails of a fixed size and hands each bitmap to onThumbnailLoaded. One target
 * is reused, so a new load replaces the one still pending.
 */
public abstract class MediaThumbnailLoader {

    private final SimpleTarget<Bitmap> target;

    /**
     * Bitmaps are loaded at this size, cropped to fill it.
     */
    public MediaThumbnailLoader(int width, int height) {
        this.target = new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Runs only for loads that complete; a request cleared by cancel or replaced by a
                // newer load never reaches onThumbnailLoaded.
                onThumbnailLoaded(resource);
            }
        };
    }

    public abstract void onThumbnailLoaded(Bitmap bitmap);

    /**
     * The media's modification date goes into the cache key, as in ThumbnailRepository.load.
     */
    public void load(Context context, Media media) {
        Glide.with(context)
                .load(media.getPath())
                .asBitmap()
                .signature(new StringSignature(String.valueOf(media.getLastModified())))
                .centerCrop()
                .into(target);
    }

    public void cancel() {
        Glide.clear(target);
    }
}
