/*
 * Turns storage write-permission checks into listener callbacks plus a boolean that says whether
 * writing may go ahead. The constructor asks the app injector to fill storageManager.
 * checkPermissions then gets a PermissionCheck for each media path from it and hands each one to
 * checkPermission.
 */
package com.obridex.gallery.repository.permission;

import android.net.Uri;

import com.obridex.gallery.GalleryApp;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.PermissionCheck;
import com.obridex.gallery.model.WritePermissionListener;
import com.obridex.gallery.repository.storage.StorageManager;

import java.util.List;

public final class PermissionChecker {
    StorageManager storageManager;

    public PermissionChecker() {
        GalleryApp.getAppInjector().inject(this);
    }

    /**
     * Exactly one listener callback fires for each listed status. A status not matched by any case
     * gets no callback and returns true.
     */
    public boolean checkPermission(PermissionCheck check, WritePermissionListener onComplete) {
        switch (check.getStatus()) {
            case PERMITTED:
                onComplete.onWritePermitted();
                return true;
            case PERMISSION_REQUIRED:
                Uri sdRoot = check.getUri();
                // With no root Uri there is nothing to ask access for, so the case is reported as
                // unavailable.
                if (sdRoot != null) {
                    onComplete.onWriteAccessRequired(sdRoot);
                } else {
                    onComplete.onWriteUnavailable();
                }

                return false;
            case PERMISSION_UNAVAILABLE:
                onComplete.onWriteUnavailable();
                return false;
        }

        return true;
    }

    /**
     * Stops at the first media that is not permitted, so at most one denial callback fires, though
     * earlier items may already have fired onWritePermitted. An empty list returns true with no
     * callbacks.
     */
    public boolean checkPermissions(List<Media> mediaList, WritePermissionListener onPermissionRequired) {
        for (Media source : mediaList) {
            PermissionCheck permission = storageManager.getPermission(source.getPath());
            if (!checkPermission(permission, onPermissionRequired)) {
                return false;
            }
        }

        return true;
    }
}
