package com.obridex.gallery.view.storage;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Assigns the activity's package-private permissionChecker field from outside the class.
 */
public final class StoragePermissionActivityInjector {
    public static void setChecker(StoragePermissionActivity targetObject, StorageManager value) {
        targetObject.permissionChecker = value;
    }
}
