/*
 * Wraps BitmapRegionDecoder so that rectangular parts of a large image can be decoded at full
 * resolution one at a time. Construction configures the options and opens the decoder from a path
 * or a descriptor. decodeRegion can then be called repeatedly, and recycle releases the decoder at
 * the end.
 */
package com.obridex.gallery.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;

/**
 * BitmapRegionDecoder wrapper.
 */
class RegionDecoder {

    private final BitmapFactory.Options options;
    private final BitmapRegionDecoder decoder;

    /**
     * The options object is the one passed in, so configureOptions changes the caller's instance
     * too. For content sources the descriptor must already be open. The true argument asks for a
     * shareable decoder.
     */
    public RegionDecoder(ImageSource imageSource, BitmapFactory.Options options)
            throws DecodeException {
        this.options = options;
        configureOptions();
        try {
            if (imageSource.isFile()) {
                decoder = BitmapRegionDecoder.newInstance(imageSource.getDecodedPath(), true);
            } else {
                decoder = BitmapRegionDecoder.newInstance(imageSource.getFileDescriptor(), true);
            }
        } catch (IOException e) {
            throw new DecodeException("DecodeImage: cannot acquire region decoder", e);
        }
    }

    private void configureOptions() {
        // A sample size of 1 overrides anything set earlier, so each region comes back at its full
        // pixel size.
        options.inSampleSize = 1;
        options.inPreferredConfig = ImageLoader.REGION_CONFIG;
        options.inJustDecodeBounds = false;
        options.inMutable = false;
        options.inPreferQualityOverSpeed = false;
        options.inDither = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            options.inPurgeable = false;
        }
    }

    /**
     * Both OutOfMemoryError and ordinary exceptions come back as DecodeException, which ends the
     * whole tile task through LoadTask.run. A null bitmap from the platform decoder is returned as
     * is.
     */
    public Bitmap decodeRegion(Rect rect) throws DecodeException {
        try {
            return decoder.decodeRegion(rect, options);
        } catch (OutOfMemoryError e) {
            throw new DecodeException("DecodeImage: out of memory", e);
        } catch (Exception e) {
            throw new DecodeException("DecodeImage: error", e);
        }
    }

    /**
     * Once the decoder is released, it is no longer used for decoding, so recycle belongs after
     * the last decodeRegion.
     */
    public void recycle() {
        decoder.recycle();
    }
}
