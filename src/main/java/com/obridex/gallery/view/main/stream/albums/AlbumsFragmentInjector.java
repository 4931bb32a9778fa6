package com.obridex.gallery.view.main.stream.albums;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Sets the package-private storageManager field of AlbumsFragment from outside the package.
 */
public final class AlbumsFragmentInjector {

    public static void setStorageManager(AlbumsFragment object, StorageManager repository) {
        object.storageManager = repository;
    }
}
