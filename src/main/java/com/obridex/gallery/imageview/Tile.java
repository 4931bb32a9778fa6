/*
 * Immutable value pairing a decoded bitmap with its rectangle in the full image and its index in
 * the tile split.
 */
package com.obridex.gallery.imageview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A decoded part of an image: its bitmap and where it lies in the full image.
 */
class Tile {

    private final int index;
    private final Rect rect;
    private final Bitmap bitmap;

    /**
     * Constructor.
     *
     * @param index  the region's position in the split, or -1 for the preview
     * @param rect   the region in image pixels
     * @param bitmap the decoded bitmap
     */
    Tile(int index, Rect rect, Bitmap bitmap) {
        this.index = index;
        this.rect = rect;
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The key in ImageView's tile map: the index, so a tile replaces one of the same region.
     */
    public Integer getKey() {
        // Returns the same value as getIndex, boxed, so two tiles with equal indexes produce equal
        // keys.
        return index;
    }

    public Rect getRect() {
        return rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
