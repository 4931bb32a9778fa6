/*
 * Static setters that write LicenseChecker's package-private fields directly; both must run before
 * check, which dereferences repository and licenseProvider.
 */
package com.obridex.gallery.background;

import com.obridex.gallery.repository.ads.AdController;
import com.obridex.gallery.repository.license.LicenseRepository;

public final class LicenseCheckerInjector {
  public static void setRepository(
      LicenseChecker instance, AdController repository) {
    instance.repository = repository;
  }

  public static void setLicenseProvider(
      LicenseChecker instance, LicenseRepository licenseProvider) {
    instance.licenseProvider = licenseProvider;
  }
}
