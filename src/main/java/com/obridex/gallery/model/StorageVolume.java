/*
 * Immutable description of a storage volume: a primary or secondary type, its root File, and the
 * path string read from that File once in the constructor. equals and hashCode use the type and
 * path, not the File object, so two instances with the same type and path are equal.
 */
package com.obridex.gallery.model;

import java.io.File;

public final class StorageVolume
{
    public static enum VolumeType
    {
        PRIMARY,
        SECONDARY;
    }

    private final VolumeType type;
    private final String path;
    private final File file;

    public StorageVolume(VolumeType type, File file)
    {
        this.type = type;
        this.file = file;
        // A null file throws NullPointerException here, so every instance holds a non-null path.
        this.path = file.getPath();
    }

    public VolumeType getType()
    {
        return type;
    }

    public String getPath()
    {
        return path;
    }

    public File getFile()
    {
        return file;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StorageVolume that = (StorageVolume) o;

        return type == that.type && path.equals(that.path);
    }

    @Override
    public int hashCode()
    {
        int result = type.hashCode();
        result = 31 * result + path.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        // Shows the type followed by the file in parentheses.
        return type + " (" + file + ")";
    }
}
