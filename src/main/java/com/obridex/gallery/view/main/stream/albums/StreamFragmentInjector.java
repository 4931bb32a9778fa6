/*
 * Writes a StorageManager straight into a StreamFragment's package-private field; nothing is
 * checked, so a null is stored as given.
 */
package com.obridex.gallery.view.main.stream.albums;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Sets the package-private storageManager field of StreamFragment from outside the package.
 */
public final class StreamFragmentInjector {

    public static void setStorageManager(StreamFragment object, StorageManager storageManager) {
        object.storageManager = storageManager;
    }
}
