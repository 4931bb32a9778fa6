/*
 * Looks up file extensions in one fixed table to give a mime type or a Media.MediaType. The table
 * is filled once in the static block and only read after that. getMimeType takes a bare extension,
 * while getMediaType takes a whole path and cuts the extension after its last dot. Both lowercase
 * their input, so matching ignores case.
 */
package com.obridex.gallery.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps file extensions to mime types and categorizes them into
 * {@link Media.MediaType}
 */
public final class MediaTypes {

    /**
     * Keys are lowercase extensions without the dot, and GIF files get their own GIF category
     * rather than PHOTO.
     */
    private static final Map<String, MimeInfo> typesByExtension = new HashMap<>();

    static {
        typesByExtension.put("jpeg", new MimeInfo(Media.MediaType.PHOTO, "image/jpeg"));
        typesByExtension.put("jpg", new MimeInfo(Media.MediaType.PHOTO, "image/jpeg"));
        typesByExtension.put("jpe", new MimeInfo(Media.MediaType.PHOTO, "image/jpeg"));
        typesByExtension.put("png", new MimeInfo(Media.MediaType.PHOTO, "image/png"));
        typesByExtension.put("webp", new MimeInfo(Media.MediaType.PHOTO, "image/webp"));
        typesByExtension.put("bmp", new MimeInfo(Media.MediaType.PHOTO, "image/bmp"));
        typesByExtension.put("3gp", new MimeInfo(Media.MediaType.VIDEO, "video/3gpp"));
        typesByExtension.put("3gpp", new MimeInfo(Media.MediaType.VIDEO, "video/3gpp"));
        typesByExtension.put("3g2", new MimeInfo(Media.MediaType.VIDEO, "video/3gpp"));
        typesByExtension.put("mp4", new MimeInfo(Media.MediaType.VIDEO, "video/mp4"));
        typesByExtension.put("ts", new MimeInfo(Media.MediaType.VIDEO, "video/MP2T"));
        typesByExtension.put("webm", new MimeInfo(Media.MediaType.VIDEO, "video/webm"));
        typesByExtension.put("mkv", new MimeInfo(Media.MediaType.VIDEO, "video/x-matroska"));
        typesByExtension.put("gif", new MimeInfo(Media.MediaType.GIF, "image/gif"));
    }

    /**
     * Null or empty input returns null, as does any extension not in the table; for example "MKV"
     * becomes "mkv" and yields "video/x-matroska".
     */
    public static String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        extension = extension.toLowerCase(Locale.ROOT);
        MimeInfo mimeInfo = typesByExtension.get(extension);
        return mimeInfo != null ? mimeInfo.mimeType : null;
    }

    /**
     * Each call returns a new array of the 14 keys, in no fixed order because the table is a
     * HashMap.
     */
    public static String[] getExtensions() {
        Set<String> extensions = typesByExtension.keySet();
        String[] array = new String[extensions.size()];
        extensions.toArray(array);
        return array;
    }

    /**
     * A null path throws. The text after the last dot is taken even if it crosses a separator, so
     * "/dir.v2/file" tries "v2/file" and returns null.
     */
    public static Media.MediaType getMediaType(String path) {
        int index = path.lastIndexOf('.');
        if (index < 0) {
            return null;
        }
        // Moves past the dot; a path ending in a dot, such as "name.", has nothing after it and
        // returns null.
        if (++index >= path.length()) {
            return null;
        }
        String extension = path.substring(index).toLowerCase(Locale.ROOT);
        if (extension.isEmpty()) {
            return null;
        }
        MimeInfo mimeInfo = typesByExtension.get(extension);
        return mimeInfo != null ? mimeInfo.mediaType : null;
    }

    public static final class MimeInfo {
        private final Media.MediaType mediaType;
        private final String mimeType;

        private MimeInfo(Media.MediaType mediaType, String mimeType) {
            this.mediaType = mediaType;
            this.mimeType = mimeType;
        }
    }
}
