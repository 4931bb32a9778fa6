/*
 * Static setters that assign the package-private securityPreferences and syncManager fields of a
 * GalleryAppBase, so the class must stay in this package.
 */
package com.obridex.gallery;

import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.sync.SyncManager;

public final class AppFieldInjector {
  public static void setSecurityPreferences(GalleryAppBase instance, SecurityPreferences securityPreferences) {
    // Plain assignment with no null check, replacing any earlier value.
    instance.securityPreferences = securityPreferences;
  }

  public static void setSyncManager(GalleryAppBase instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }
}
