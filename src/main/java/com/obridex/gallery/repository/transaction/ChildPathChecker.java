/*
 * Tells whether a path lies strictly below a folder by walking the path's ancestors and comparing
 * each, as a plain path string without resolving links or "..", with the folder.
 */
package com.obridex.gallery.repository.transaction;

import java.io.File;

final class ChildPathChecker {

    private final File folder;

    ChildPathChecker(String folderPath) {
        this.folder = new File(folderPath);
    }

    boolean isInside(String childPath) {
        File child = new File(childPath);
        // The folder is not its own child. Example: folder /a gives false for /a, true for
        // /a/b/c.jpg and false for /ab/c.jpg.
        if (child.equals(folder)) {
            return false;
        }

        File parent = child.getParentFile();
        while (parent != null) {
            if (parent.equals(folder))
                return true;
            parent = parent.getParentFile();
        }

        return false;
    }
}
