/*
 * Reports whether the app is licensed by asking the licence repository on every call. Nothing is
 * cached here, so each call reflects what the repository returns at that moment.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.license.LicenseRepository;

public final class LicenseViewModel extends ViewModel {

    LicenseRepository licenseRepository;

    public LicenseViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public boolean isLicensed() {
        return licenseRepository.getLicense().isLicensed();
    }
}
