package com.obridex.gallery.repository.sync.watch;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Static setter for FolderMonitor's package-private storageManager. It must be set before the
 * constructor's filter reads it.
 */
public final class FolderMonitorInjector {

    public static void setStorageManager(FolderMonitor folderMonitor, StorageManager storageManager) {
        folderMonitor.storageManager = storageManager;
    }

}
