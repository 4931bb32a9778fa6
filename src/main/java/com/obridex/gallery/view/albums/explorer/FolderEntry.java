/*
 * Wraps one directory together with the node it was listed under, which gives breadcrumb building
 * and back navigation a parent chain to follow upward.
 */
package com.obridex.gallery.view.albums.explorer;

import java.io.File;

/**
 * File system entry
 */
class FolderEntry implements FolderNode {

    private final File folder;
    private final FolderNode parent;

    public FolderEntry(File folder, FolderNode parent) {
        this.folder = folder;
        this.parent = parent;
    }

    @Override
    public File getFile() {
        return folder;
    }

    @Override
    public String getName() {
        return folder.getName();
    }

    @Override
    public FolderNode getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return getName();
    }
}
