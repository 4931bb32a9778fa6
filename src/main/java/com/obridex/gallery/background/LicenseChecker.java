/*
 * Runs the license lookup once per instance and passes the resulting License to the ad
 * controller's initialise.
 */
package com.obridex.gallery.background;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.license.License;
import com.obridex.gallery.repository.license.LicenseRepository;

public final class LicenseChecker {
    private boolean checked;

    com.obridex.gallery.repository.ads.AdController repository;

    LicenseRepository licenseProvider;

    LicenseChecker() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public void check() {
        if (checked) {
            return;
        }
        // The flag is set before the lookup, so a later call returns early even if getLicense or
        // initialise threw.
        checked = true;
        License license = licenseProvider.getLicense();
        repository.initialise(license);
    }
}
