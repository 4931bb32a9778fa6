package com.obridex.gallery.view.albums.explorer;

import com.obridex.gallery.repository.storage.StorageManager;

public final class ExplorerInjector {

    /**
     * This sets the package-private field directly. It must run before ExplorerActivity.onCreate
     * creates its adapter.
     */
    public static void injectRepository(ExplorerActivity target, StorageManager repository) {
        target.repository = repository;
    }
}
