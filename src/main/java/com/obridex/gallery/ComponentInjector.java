package com.obridex.gallery;

import com.obridex.gallery.background.LicenseChecker;
import com.obridex.gallery.background.MediaScannerListener;

/**
 * Sets the package-private fields of AppComponents, so it must stay in com.obridex.gallery to reach
 * them.
 */
public final class ComponentInjector {
  public static void setSecondaryComponent(GalleryAppBase.AppComponents instance, LicenseChecker secondaryComponent) {
    instance.secondaryComponent = secondaryComponent;
  }

  public static void setMediaScannerListener(GalleryAppBase.AppComponents instance, MediaScannerListener mediaScannerListener) {
    instance.mediaScannerListener = mediaScannerListener;
  }
}
