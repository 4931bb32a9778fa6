/*
 * Fully decodes an image into one bitmap, either from a file path or from an already opened file
 * descriptor, using the options the caller passes in after overwriting their decode flags.
 */
package com.obridex.gallery.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Utility class which will full decode bitmap.
 */
class BitmapDecoder {

    /**
     * Mutates the caller's options object but leaves inSampleSize alone, so a sample size set
     * beforehand still applies.
     */
    private void configureOptions(final BitmapFactory.Options options) {
        options.inPreferredConfig = ImageLoader.DECODE_CONFIG;
        options.inJustDecodeBounds = false;
        options.inMutable = false;
        options.inPreferQualityOverSpeed = false;
        options.inDither = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            options.inPurgeable = false;
        }
    }

    public Bitmap decode(ImageSource imageSource, BitmapFactory.Options options)
            throws DecodeException {
        Bitmap bitmap = null;
        configureOptions(options);
        // Content sources are decoded through the descriptor, so ImageSource.open must already
        // have run. OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
        // become a DecodeException. A null bitmap from BitmapFactory is returned as is.
        try {
            bitmap = imageSource.isFile() ?
                    BitmapFactory.decodeFile(imageSource.getDecodedPath(), options) :
                    BitmapFactory.decodeFileDescriptor(imageSource.getFileDescriptor(),
                            null, options);
        } catch (OutOfMemoryError e) {
            throw new DecodeException("DecodeImage: out of memory", e);
        } catch (Exception e) {
            throw new DecodeException("DecodeImage: error", e);
        }
        return bitmap;

    }
}
