package com.obridex.gallery.repository.permission;

import com.obridex.gallery.repository.storage.StorageManager;

public final class PermissionCheckerInjector {
    public static void injectResolver(PermissionChecker instance, StorageManager resolver) {
        instance.resolver = resolver;
    }
}
