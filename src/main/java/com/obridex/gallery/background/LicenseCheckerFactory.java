package com.obridex.gallery.background;

public final class LicenseCheckerFactory implements a.a.b_2<LicenseChecker> {
  private final ScannerModule module;

  public LicenseCheckerFactory(ScannerModule module) {
    this.module = module;
  }

  /**
   * Asks the module for a new LicenseChecker on every call; b delegates here.
   */
  public LicenseChecker get() {
    return a.a.c.a(module.provideLicenseChecker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LicenseChecker b() {
    return get();
  }

  public static LicenseCheckerFactory create(ScannerModule module) {
    return new LicenseCheckerFactory(module);
  }
}
