/*
 * Stateless helpers for four jobs. One checks a list of runtime permissions, and two take file
 * extensions from paths and uri strings. One tests whether a folder is empty. The last pair
 * converts between a string map and a URL-encoded key=value&key=value string. Every method works
 * only on its arguments and keeps no state between calls.
 */
package com.obridex.gallery.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Static helpers: the storage permission check, file extensions, folder emptiness and the
 * key=value&key=value strings that preferences are stored in.
 */
public final class StoragePermissions {

    private StoragePermissions() {
    }

    /**
     * True only when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array never enters the loop
        // and yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Performs the same check as hasPermissions under a second name.
     */
    public static boolean hasStoragePermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * The text after the last dot of the last path segment: "a/b.c/IMG.JPG" gives "JPG", while
     * "a/b." and "a/b" give null.
     */
    public static String getExtension(String path) {
        // lastIndexOf('/') is -1 when there is no slash, and adding 1 gives 0, so a bare "IMG.JPG"
        // is kept whole as the name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int index = name.lastIndexOf('.');
        // The second test catches a trailing dot; a leading dot as in ".nomedia" gives index 0 and
        // returns "nomedia".
        if (index < 0 || index + 1 >= name.length()) {
            return null;
        }
        return name.substring(index + 1);
    }

    /**
     * The extension of the file a uri string names, for looking up its mime type.
     */
    public static String getUriExtension(String uri) {
        // Delegates to getExtension, so the same last-slash and last-dot rules apply to the uri
        // text.
        return getExtension(uri);
    }

    /**
     * A folder that lists no files is empty. So is one that does not exist.
     */
    public static boolean isEmptyFolder(File folder) {
        // File.list returns null when the path is not a directory or cannot be read, so a plain
        // file or a missing folder also counts as empty.
        String[] names = folder.list();
        return names == null || names.length == 0;
    }

    /**
     * Adds each key=value pair of the query to the map. Null or empty text adds nothing.
     */
    public static void parseQuery(String query, Map<String, String> out) {
        if (query == null || query.isEmpty()) {
            return;
        }
        // Empty pieces from "a=1&&b=2" or a trailing '&' are skipped; a later duplicate key
        // overwrites the earlier one in the map.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Splits at the first '=', so "k=a=b" gives key "k" and value "a=b"; a pair with no
            // '=' gets an empty value.
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            // Decoding happens after the split, so an '&' or '=' that formatQuery encoded inside a
            // key or value survives the round trip.
            out.put(decode(key), decode(value));
        }
    }

    /**
     * Writes the map as key=value pairs joined by '&'. parseQuery reads it back to the same map.
     */
    public static String formatQuery(Map<String, String> query) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // A separator goes before every pair except the first; an empty map yields an empty
            // string.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values must be non-null, since each goes to URLEncoder.encode; a space is
            // written as '+', which decode turns back into a space.
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // rethrowing unchecked keeps the public methods free of a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            // URLDecoder also throws IllegalArgumentException on a malformed escape such as "%G1",
            // and parseQuery lets it propagate.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
