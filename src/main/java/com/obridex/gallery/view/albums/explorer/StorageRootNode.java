/*
 * Adapts a StorageVolume to FolderNode so that a volume's top directory can be listed like any
 * folder. Its parent is null, which ends breadcrumb walks and tells FolderAdapter.navigateUp it
 * has reached the top.
 */
package com.obridex.gallery.view.albums.explorer;

import com.obridex.gallery.model.StorageVolume;

import java.io.File;

/**
 * Holds a storage entry
 *
 * Entries represents primary and secondary storage (SdCard)
 */
class StorageRootNode implements FolderNode {

    private final StorageVolume storage;

    public StorageRootNode(StorageVolume storage) {
        this.storage = storage;
    }

    @Override
    public File getFile() {
        return storage.getFile();
    }

    @Override
    public String getName() {
        return storage.getFile().getName();
    }

    @Override
    public FolderNode getParent() {
        return null;
    }

    public StorageVolume getStorage() {
        return storage;
    }

    @Override
    public String toString() {
        // Any type other than PRIMARY prints as secondary.
        return storage.getType() == StorageVolume.VolumeType.PRIMARY ? "[Primary]" : "[Secondary]";
    }
}
