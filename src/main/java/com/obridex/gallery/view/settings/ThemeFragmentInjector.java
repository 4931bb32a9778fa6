/*
 * Static setter that writes a LicenseRepository into a ThemeFragment's package-private field as
 * given, with no null check.
 */
package com.obridex.gallery.view.settings;

import com.obridex.gallery.repository.license.LicenseRepository;

/**
 * Fills the fragment's package-private licence field from outside its class.
 */
public final class ThemeFragmentInjector {
    public static void injectLicense(ThemeFragment targetObject, LicenseRepository value) {
        targetObject.licenseRepository = value;
    }
}
