package com.obridex.gallery.imageview;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * {@link Tile} having special index (-1).
 */
class PreviewTile extends Tile {

    private final boolean fitsTexture;

    /**
     * Constructor.
     *
     * @param bitmap      the bitmap
     * @param fitsTexture whether fits texture
     */
    public PreviewTile(final Bitmap bitmap, boolean fitsTexture) {
        // The bounds are the decoded, sampled size, not the original. A 5000x3000 image sampled by
        // 4 gives Rect(0, 0, 1250, 750).
        super(-1, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bitmap);
        this.fitsTexture = fitsTexture;
    }

    /**
     * Checks whether preview fits texture.
     *
     * @return whether preview fits texture
     */
    public boolean isFitsTexture() {
        return fitsTexture;
    }
}
