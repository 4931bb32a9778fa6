/*
 * Decides whether adverts apply from the licence state and hands out an interstitial advert only
 * when the app is unlicensed. Both methods ask the licence repository again on every call, so no
 * licence value is held here.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.ads.AdController;
import com.obridex.gallery.repository.ads.InterstitialAdWrapper;
import com.obridex.gallery.repository.license.LicenseRepository;

public final class AdvertsViewModel extends ViewModel {

    AdController advertRepository;
    LicenseRepository licenseRepository;

    public AdvertsViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public boolean hasAdverts() {
        return !licenseRepository.getLicense().isLicensed();
    }

    public InterstitialAdWrapper getAdvert() {
        // Licensed users get null, so callers must check for null before showing anything.
        if (licenseRepository.getLicense().isLicensed())
            return null;

        return advertRepository.getInterstitialAd();
    }
}
