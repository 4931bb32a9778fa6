package com.obridex.gallery.view.storage;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Assigns the activity's package-private storageManager field from outside the class.
 */
public final class StoragePermissionActivityInjector {
    public static void setStorageManager(StoragePermissionActivity targetObject, StorageManager value) {
        targetObject.storageManager = value;
    }
}
