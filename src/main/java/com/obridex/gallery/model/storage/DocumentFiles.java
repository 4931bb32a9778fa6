/*
 * Maps a filesystem path to a DocumentFile by walking down a granted document tree one name at a
 * time. rootPath stands for the folder the tree's top document represents.
 */
package com.obridex.gallery.model.storage;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

/**
 * Finds the document for a plain path inside a document tree granted for a storage root.
 */
final class DocumentFiles {

    private DocumentFiles() {
    }

    /**
     * Walks the segments of path below rootPath down from the tree's top document. Returns null
     * when path lies outside rootPath or a segment is absent.
     */
    static DocumentFile find(Context context, Uri treeUri, String rootPath, String path) {
        DocumentFile file = DocumentFile.fromTreeUri(context, treeUri);
        // Appending '/' to both sides makes "/sd/abc" fail against root "/sd/a", while "/sd/a"
        // itself still passes; its remainder is empty, so the top document is returned.
        if (file == null || path == null || !(path + "/").startsWith(rootPath + "/")) {
            return null;
        }
        // The leading slash of the remainder, and any doubled slash, produce empty names that are
        // skipped rather than looked up.
        for (String name : path.substring(rootPath.length()).split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            file = file.findFile(name);
            if (file == null) {
                return null;
            }
        }
        return file;
    }
}
