/*
 * Contract for an object that populates a GalleryAppBase.AppComponents; ScannerComponent
 * implements it.
 */
package com.obridex.gallery.background;

import com.obridex.gallery.GalleryAppBase;

public interface MediaInjector {
    void inject(GalleryAppBase.AppComponents component);
}
