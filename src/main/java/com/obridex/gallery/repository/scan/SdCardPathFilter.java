package com.obridex.gallery.repository.scan;

import android.annotation.SuppressLint;

/**
 * This class filters the SDCard paths.
 */
final class SdCardPathFilter {

    @SuppressLint("SdCardPath")
    private static final String[] STORAGE_PREFIXES = new String[]{ "/storage", "/mnt", "/sdcard" };

    /**
     * Strips a leading file:// scheme and returns the path if it starts with
     * /storage, /mnt or /sdcard.
     *
     * @return the filtered path, or null if the path is null, empty or doesn't
     * start with the expected prefixes.
     */
    public String filterSdCardPath(String path) {
        if (path == null || path.isEmpty()) return null;

        // Only this scheme is removed; any other URI form fails the prefix test below and yields
        // null.
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }

        // This is a plain prefix test, so "/mnt2/x" or "/storagefoo" also passes.
        for (String prefix : STORAGE_PREFIXES) {
            if (path.startsWith(prefix)) {
                return path;
            }
        }
        return null;
    }
}
