/*
 * Sets a PermissionChecker's package-visible storageManager field from outside the instance, so an
 * injector can supply it.
 */
package com.obridex.gallery.repository.permission;

import com.obridex.gallery.repository.storage.StorageManager;

public final class PermissionCheckerInjector {
    public static void injectStorageManager(PermissionChecker instance, StorageManager storageManager) {
        instance.storageManager = storageManager;
    }
}
