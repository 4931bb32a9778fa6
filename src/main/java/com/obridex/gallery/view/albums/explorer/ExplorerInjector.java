package com.obridex.gallery.view.albums.explorer;

import com.obridex.gallery.repository.storage.StorageManager;

public final class ExplorerInjector {

    /**
     * This sets the package-private field directly. It must run before ExplorerActivity.onCreate
     * creates its adapter.
     */
    public static void injectStorageManager(ExplorerActivity target, StorageManager storageManager) {
        target.storageManager = storageManager;
    }
}
