/*
 * Fills the two package-private fields of an AdvertsViewModel, one overload per dependency type;
 * getAdvert needs both set, while hasAdverts needs only the licence one.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.ads.AdController;
import com.obridex.gallery.repository.license.LicenseRepository;

public final class AdvertsViewModelInjector {
  public static void inject(AdvertsViewModel instance, AdController advertRepository) {
    instance.advertRepository = advertRepository;
  }

  public static void inject(AdvertsViewModel instance, LicenseRepository licenseRepository) {
    instance.licenseRepository = licenseRepository;
  }
}
