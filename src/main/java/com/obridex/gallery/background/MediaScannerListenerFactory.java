package com.obridex.gallery.background;

public final class MediaScannerListenerFactory implements a.a.b_2<MediaScannerListener> {
  private final ScannerModule module;

  public MediaScannerListenerFactory(ScannerModule module) {
    this.module = module;
  }

  /**
   * Each call creates a new listener, so its registered flag guards only that one instance.
   */
  public MediaScannerListener get() {
    return a.a.c.a(module.provideMediaScannerListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MediaScannerListener b() {
    return get();
  }

  public static MediaScannerListenerFactory create(ScannerModule module) {
    return new MediaScannerListenerFactory(module);
  }
}
