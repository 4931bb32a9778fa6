/*
 * Factory that hands out MediaScannerListener instances built by a ScannerModule; checkNotNull in
 * get turns a null from the module into a NullPointerException with the given message.
 */
package com.obridex.gallery.background;

public final class MediaScannerListenerFactory implements dagger.internal.Factory<MediaScannerListener> {
  private final ScannerModule module;

  public MediaScannerListenerFactory(ScannerModule module) {
    this.module = module;
  }

  public MediaScannerListener get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideMediaScannerListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaScannerListenerFactory create(ScannerModule module) {
    return new MediaScannerListenerFactory(module);
  }
}
