/*
 * Reads only an image's dimensions and MIME type into a BitmapFactory.Options, without allocating
 * pixels, from the source's decoded path or its file descriptor; any exception becomes a
 * DecodeException.
 */
package com.obridex.gallery.imageview;

import android.graphics.BitmapFactory;

class BitmapBoundsDecoder {

    public BitmapFactory.Options decodeBounds(ImageSource source) throws DecodeException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        try {
            if (source.isFile()) {
                BitmapFactory.decodeFile(source.getDecodedPath(), options);
            } else {
                BitmapFactory.decodeFileDescriptor(source.getFileDescriptor(), null, options);
            }
        } catch (Exception e) {
            throw new DecodeException("Error decoding bounds", e);
        }
        return options;
    }
}
