package com.obridex.gallery.model;

import java.io.File;

/**
 * Wraps a File reference and adds type semantics.
 */
public final class FileRef
{
    private final File file;

    /**
     * Stores the given file as is. Null is not rejected.
     */
    public FileRef(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }
}
