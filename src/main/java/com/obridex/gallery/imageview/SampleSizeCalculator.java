package com.obridex.gallery.imageview;

/**
 * Calculates appropriate sample size factor provided maximum texture size.
 */
final class SampleSizeCalculator {

    /**
     * Returns only powers of two and stops once both halved sides are at or below the limit.
     * maxTextureSize must not be negative, or the loop never ends.
     */
    public int computeSampleSize(int width, int height, int maxTextureSize) {
        int inSampleSize = 1;
        while (width > maxTextureSize || height > maxTextureSize) {
            inSampleSize *= 2;
            width /= 2;
            height /= 2;
        }
        return inSampleSize;
    }
}
