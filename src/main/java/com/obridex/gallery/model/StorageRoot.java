/*
 * Describes one storage directory and classifies it as primary or secondary by comparing its path
 * with the device's external storage directory. Equality and hashing use the type and the path
 * string, not the File.
 */
package com.obridex.gallery.model;

import android.os.Environment;

import java.io.File;

public final class StorageRoot {
    public enum Type {
        PRIMARY,
        SECONDARY
    }

    private final Type type;
    private final String path;
    private final File file;

    public StorageRoot(File dir) {
        String path = dir.getPath();
        this.type = resolveType(dir.getPath());
        this.path = path;
        this.file = dir;
    }

    /**
     * A path-prefix test. With a primary root of /storage/emulated/0, both that path and
     * /storage/emulated/0/DCIM give PRIMARY, while a path on another volume gives SECONDARY. A
     * null root also gives SECONDARY.
     */
    private Type resolveType(String dirPath) {
        // Anything under the external storage directory counts as primary storage
        File primaryRoot = Environment.getExternalStorageDirectory();
        if (primaryRoot != null && (dirPath.startsWith(primaryRoot.getPath()) || dirPath.equals(primaryRoot.getPath()))) {
            return Type.PRIMARY;
        } else {
            return Type.SECONDARY;
        }
    }

    public Type getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StorageRoot that = (StorageRoot) o;

        // Paths are compared as plain strings, so two different spellings of the same directory
        // are not equal.
        return type == that.type && path.equals(that.path);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + path.hashCode();
        return result;
    }
}
