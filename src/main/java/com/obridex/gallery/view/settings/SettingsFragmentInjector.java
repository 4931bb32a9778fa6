/*
 * Static setters that write a SettingsFragment's settingsStore and the licenseRepository it
 * inherits from ThemeFragment, storing each value as given, null included.
 */
package com.obridex.gallery.view.settings;

import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Fills the fragment's package-private fields from outside its class.
 */
public final class SettingsFragmentInjector {
    public static void injectRepository(SettingsFragment targetObject, SettingsStore value) {
        targetObject.settingsStore = value;
    }

    public static void injectLicense(SettingsFragment targetObject, LicenseRepository value) {
        targetObject.licenseRepository = value;
    }
}
