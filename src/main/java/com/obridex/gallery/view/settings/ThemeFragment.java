/*
 * Loads the theme preference XML and routes changes of the general and dark-room theme lists
 * through onThemeChange. That method lets a repeated value through, blocks the black theme without
 * a licence, and logs the change. For the general theme only, it also restarts the main screen and
 * this one. inject() runs first in onCreate, so licenseRepository is set before any change
 * arrives.
 */
package com.obridex.gallery.view.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.upgrade.UpgradeActivity;

/**
 * Theme choices for the screens and for the dark room. The black theme is an upgrade benefit:
 * an unlicensed user who picks it is sent to the upgrade screen and keeps the current theme.
 */
public class ThemeFragment extends PreferenceFragment {

    /**
     * Set by ThemeFragmentInjector, or by SettingsFragmentInjector for the settings screen.
     */
    LicenseRepository licenseRepository;

    /**
     * SettingsFragment overrides this, so that its own fields are filled too.
     */
    void inject() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * The list is captured so the listener compares against its value before the framework stores
     * the change.
     */
    private void bindTheme(int keyResId, boolean darkRoom) {
        final ListPreference preference = (ListPreference) this.findPreference(this.getString(keyResId));
        preference.setOnPreferenceChangeListener(
                (changed, newValue) -> this.onThemeChange(preference, (String) newValue, darkRoom));
    }

    private boolean onThemeChange(ListPreference preference, String value, boolean darkRoom) {
        // Picking the current value again returns true without a log or a restart, so it never
        // recreates the screens.
        if (value.equals(preference.getValue())) {
            return true;
        }

        if ("black".equals(value) && !this.licenseRepository.getLicense().isLicensed()) {
            this.startActivity(new Intent(this.getActivity(), UpgradeActivity.class));
            // Returning false makes the framework drop the new value.
            return false;
        }

        if (darkRoom) {
            // The dark room reads its theme each time it opens, so nothing is restarted.
            AnalyticsHub.getSettingsEvents().themeDarkroomChange(value);
        } else {
            AnalyticsHub.getSettingsEvents().themeGeneralChange(value);
            this.restartScreens();
        }

        return true;
    }

    /**
     * A screen takes its theme when it is created, so the main screen and this one are started
     * again in a new task that replaces the current one. They are created after the new value is
     * stored.
     */
    private void restartScreens() {
        Activity activity = this.getActivity();
        Intent mainIntent = new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK with NEW_TASK empties the old task; the copy of this activity's intent keeps
        // its extras, so a theme-only screen reopens as theme-only, on top of the main screen.
        activity.startActivities(new Intent[]{mainIntent, new Intent(activity.getIntent())});
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inject();

        this.addPreferencesFromResource(R.xml.preferences_theme);
        this.bindTheme(R.string.pref_theme_general, false);
        this.bindTheme(R.string.pref_theme_darkroom, true);
    }
}
