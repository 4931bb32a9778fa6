/*
 * Sets the permission checker that hasPermission uses; until it is set, hasPermission throws a
 * NullPointerException.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.permission.PermissionChecker;

public final class PermissionViewModelInjector {
  public static void inject(PermissionViewModel instance, PermissionChecker permissionRepository) {
    instance.permissionRepository = permissionRepository;
  }
}
