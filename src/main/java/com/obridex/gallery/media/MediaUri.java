/*
 * Sorts a media Uri, once at construction, by where it comes from (media store, content provider
 * or plain file) and by what kind of media it is, with a numeric store id when it has one. The
 * checks run in this order: image store prefix, video store prefix, file scheme, then content
 * scheme. Anything else throws IllegalArgumentException, and so does a content Uri whose mime type
 * cannot be resolved.
 */
package com.obridex.gallery.media;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaTypeResolver;
import com.obridex.gallery.model.MimeTypes;
import com.obridex.gallery.model.QueryCodec;

public final class MediaUri {
    public static enum Type {
        MEDIA_STORE,
        FILE_PROVIDER,
        FILE
    }

    /**
     * String forms of the store Uris, matched as prefixes so that item Uris, the base plus a
     * trailing id segment, also match.
     */
    private static final String imageStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String videoStoreUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();

    private final Uri uri;
    private final Type type;
    private final Media.Type mediaType;
    private final long mediaId;
    private final Uri storeUri;

    public MediaUri(Uri uri, String mimeType) {
        this.uri = uri;
        String uriString = uri.toString();
        // For image store Uris the mime type only separates GIF from photo; a null or any other
        // type gives PHOTO.
        if (uriString.startsWith(imageStoreUri)) {
            type = Type.MEDIA_STORE;
            if ("image/gif".equalsIgnoreCase(mimeType)) {
                mediaType = Media.Type.GIF;
            } else {
                mediaType = Media.Type.PHOTO;
            }
            storeUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mediaId = parseMediaId(uri);
        } else if (uriString.startsWith(videoStoreUri)) {
            type = Type.MEDIA_STORE;
            mediaType = Media.Type.VIDEO;
            storeUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            mediaId = parseMediaId(uri);
        } else if ("file".equals(uri.getScheme())) {
            type = Type.FILE;
            mediaType = MediaTypeResolver.fromPath(uri.getPath());
            storeUri = null;
            mediaId = 0;
        } else if ("content".equals(uri.getScheme())) {
            type = Type.FILE_PROVIDER;

            // A missing mime type is guessed from the Uri's extension before giving up.
            if (TextUtils.isEmpty(mimeType)) {
                String extension = QueryCodec.getExtension(uri.toString());
                mimeType = MimeTypes.fromExtension(extension);
            }

            if (TextUtils.isEmpty(mimeType)) {
                throw new IllegalArgumentException("Unable to determine mime type of content");
            }

            // GIF is checked before the general image/ prefix; otherwise it would be taken as
            // PHOTO.
            if (mimeType.equalsIgnoreCase("image/gif")) {
                mediaType = Media.Type.GIF;
            } else if (mimeType.startsWith("image/")) {
                mediaType = Media.Type.PHOTO;
            } else if (mimeType.startsWith("video/")) {
                mediaType = Media.Type.VIDEO;
            } else {
                throw new IllegalArgumentException("Unable to determine mime type of content: " + mimeType);
            }

            storeUri = null;
            mediaId = 0;
        } else {
            throw new IllegalArgumentException("Unable to resolve uri: " + uri);
        }
    }

    /**
     * The last path segment must be a number, e.g. 42 for a Uri ending in /media/42. Any parse
     * failure, including a missing segment, becomes IllegalArgumentException.
     */
    private long parseMediaId(Uri uri) {
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (Exception ex) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }

    public Uri getUri() {
        return uri;
    }

    public Type getType() {
        return type;
    }

    public Media.Type getMediaType() {
        return mediaType;
    }

    public long getMediaId() {
        return mediaId;
    }
}
