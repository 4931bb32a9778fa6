/*
 * Reads the EXIF orientation tag of an image and wraps it in an Orientation. A file path is read
 * directly. A content source has its open descriptor copied into a temp file in the cache
 * directory first, because the reading here is done by path, and the copy is deleted after the
 * read. Any IOException along the way leaves the result as ORIENTATION_UNDEFINED.
 */
package com.obridex.gallery.imageview;

import android.content.Context;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads image orientation by reading EXIF data.
 */
class OrientationReader {

    private int readExifOrientation(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        // A missing orientation tag yields ORIENTATION_UNDEFINED rather than an error.
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }

    /**
     * Returns null only when the temp file could not be created. If a read or write fails later,
     * the exception is swallowed and the file is returned with whatever bytes were copied up to
     * that point.
     */
    private File copyToTempFile(final Context context, FileDescriptor fileDescriptor) {
        File tempFile = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fileDescriptor);
            tempFile = File.createTempFile("file_provider_", null, context.getCacheDir());
            out = new FileOutputStream(tempFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks from the descriptor's current position until read returns
            // -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return tempFile;
    }

    /**
     * For content sources, this relies on ImageSource.open having run already. If no descriptor is
     * available, the orientation stays undefined.
     */
    public Orientation getOrientation(final Context context, ImageSource imageSource) {
        int exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
        try {
            if (imageSource.isFile()) {
                exifOrientation = readExifOrientation(imageSource.getDecodedPath());
            } else {
                FileDescriptor fileDescriptor = imageSource.getFileDescriptor();
                if (fileDescriptor != null) {
                    File tempFile = copyToTempFile(context, fileDescriptor);
                    if (tempFile != null) {
                        try {
                            exifOrientation = readExifOrientation(tempFile.getPath());
                        } finally {
                            // The temp copy is removed as soon as the tag has been read or has
                            // failed to be read.
                            tempFile.delete();
                        }
                    }
                }
            }
        } catch (IOException ignored) {
        }
        return new Orientation(exifOrientation);
    }
}
