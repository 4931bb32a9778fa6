package com.obridex.gallery.view.albums.explorer;

import java.io.File;

/**
 * A file system node
 */
interface FolderNode {

    File getFile();

    /**
     * @return the name for the given node
     */
    String getName();

    /**
     * Null marks a top-level node, where breadcrumb building and navigating up stop.
     */
    FolderNode getParent();
}
