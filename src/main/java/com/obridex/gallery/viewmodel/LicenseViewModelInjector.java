/*
 * Sets the single licence repository field that LicenseViewModel.isLicensed reads on each call.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.license.LicenseRepository;

public final class LicenseViewModelInjector {
  public static void inject(LicenseViewModel instance, LicenseRepository licenseRepository) {
    instance.licenseRepository = licenseRepository;
  }
}
