/*
 * Static setters assign each injectable field of NavigationAdapter, one per dependency: context,
 * settings store, security preferences and license repository. They sit in the adapter's package
 * because those fields are package-private.
 */
package com.obridex.gallery.view.main.navigation;

import android.content.Context;

import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.settings.SettingsStore;

/* Field injection helpers for NavigationAdapter */
public final class NavigationAdapterInjector {
    public static void injectContext(NavigationAdapter adapter, Context context) {
        adapter.context = context;
    }

    public static void injectSettingsStore(NavigationAdapter adapter, SettingsStore settingsStore) {
        adapter.settingsStore = settingsStore;
    }

    public static void injectSecurityPreferences(NavigationAdapter adapter, SecurityPreferences security) {
        adapter.securityPreferences = security;
    }

    public static void injectRepository(NavigationAdapter adapter, LicenseRepository license) {
        adapter.licenseRepository = license;
    }
}
