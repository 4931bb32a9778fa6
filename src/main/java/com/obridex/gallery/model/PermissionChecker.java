/*
 * Non-instantiable wrapper that forwards a permission check unchanged to
 * StoragePermissions.hasPermissions, so both give the same answer for the same arguments.
 */
package com.obridex.gallery.model;

import android.content.Context;

/**
 * The splash screen's name for the storage permission check in StoragePermissions.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return StoragePermissions.hasPermissions(context, permissions);
    }
}
