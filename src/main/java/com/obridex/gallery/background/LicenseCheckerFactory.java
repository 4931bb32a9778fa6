/*
 * Factory that obtains LicenseChecker instances from a ScannerModule; ScannerComponent wraps it in
 * DoubleCheck, so its get runs at most once per component.
 */
package com.obridex.gallery.background;

public final class LicenseCheckerFactory implements dagger.internal.Factory<LicenseChecker> {
  private final ScannerModule module;

  public LicenseCheckerFactory(ScannerModule module) {
    this.module = module;
  }

  /**
   * Asks the module for a new LicenseChecker on every call.
   */
  public LicenseChecker get() {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(module.provideLicenseChecker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LicenseCheckerFactory create(ScannerModule module) {
    return new LicenseCheckerFactory(module);
  }
}
