package com.obridex.gallery.model.storage;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstracts the source of data for a root/volume, eg: plain files or documents
 * reached through a document tree.
 */
public interface Storage {

    /**
     * Returns the created directory's path, or null on failure.
     */
    String makeDirs(String parent, String name);

    boolean deleteFile(String path);

    /** @return an input stream for reading data */
    InputStream openInputStream(String path);

    /** @return an {@link OutputStream} for writing data */
    OutputStream openOutputStream(String path, String mimeType);

    /**
     * Size in bytes, narrowed to int.
     */
    int getSize(String path);
}
