/*
 * Carries out Storage operations directly on java.io.File paths.
 */
package com.obridex.gallery.model.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileStorage implements Storage {

    @Override
    public String makeDirs(String parent, String name) {
        File file = new File(parent, name);
        // mkdirs also creates missing parents, but it returns false when the directory already
        // exists, which gives null here.
        boolean success = file.mkdirs();
        return success ? file.getPath() : null;
    }

    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        // Counts as deleted only when delete succeeds and the path is gone; a non-empty directory
        // makes delete fail.
        return file.delete() && !file.exists();
    }

    @Override
    public InputStream openInputStream(String path) {
        File file = new File(path);
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public OutputStream openOutputStream(String path, String mimeType) {
        File file = new File(path);
        try {
            // This creates or truncates the file. mimeType plays no part here.
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getSize(String path) {
        File file = new File(path);
        // File.length gives 0 for a missing file, and the cast to int wraps sizes past
        // Integer.MAX_VALUE.
        return (int) file.length();
    }

}
