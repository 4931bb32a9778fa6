/*
 * Asks a permission checker about a list of media and returns its boolean answer.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.WritePermissionListener;
import com.obridex.gallery.repository.permission.PermissionChecker;

import java.util.List;

public final class PermissionViewModel extends ViewModel {

    PermissionChecker permissionRepository;

    public PermissionViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * Passes the list and listener together to checkPermissions and returns the result unchanged.
     */
    public boolean hasPermission(List<Media> mediaList, WritePermissionListener listener) {
        return permissionRepository.checkPermissions(mediaList, listener);
    }
}
