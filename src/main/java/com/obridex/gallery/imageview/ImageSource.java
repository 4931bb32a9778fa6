/*
 * Wraps the source string of an image and classifies it as a content URI or a file path. It also
 * holds the file descriptor that content URIs need for decoding. ImageLoader's tasks create one
 * per load and call open and close around the reads. The decoders then pick the path or the
 * descriptor according to isFile and isContent.
 */
package com.obridex.gallery.imageview;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

final class ImageSource {
    private final String source;
    private final String decodedPath;
    private final boolean content;
    private FileDescriptor fileDescriptor;
    private ParcelFileDescriptor parcelFd;

    public ImageSource(final String source) {
        this.source = source;
        this.decodedPath = decodePath(source);
        this.content = this.decodedPath.startsWith("content://");
    }

    private String decodePath(final String srcUrl) {
        String url = srcUrl;
        if (url.startsWith("file://")) {
            // remove file:// and decode the percent-encoded path. Plain paths and content URIs
            // are kept as they are.
            url = Uri.decode(url.substring("file://".length()));
        }
        return url;
    }

    public String getSource() {
        return source;
    }

    /**
     * Opens read-only through the ContentResolver. getFileDescriptor stays null until this
     * succeeds with a non-null result.
     */
    public void open(final Context context) throws DecodeException {
        Uri uri = Uri.parse(decodedPath);
        try {
            parcelFd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFd != null) {
                fileDescriptor = parcelFd.getFileDescriptor();
            }
        } catch (FileNotFoundException ex) {
            throw new DecodeException("Error opening image using file descriptor", ex);
        }
    }

    public boolean matchesSource(String other) {
        return source.equals(other);
    }

    public String getDecodedPath() {
        return decodedPath;
    }

    public boolean isFile() {
        return !content;
    }

    public boolean isContent() {
        return content;
    }

    /**
     * Can be called repeatedly, as ImageLoader does. Close failures are ignored, and the fields
     * keep their values until the next open.
     */
    public void close() {
        if (parcelFd != null) {
            try {
                parcelFd.close();
            } catch (IOException ignored) {
            }
        }
    }

    public FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    @Override
    public String toString() {
        return source;
    }
}
