/*
 * Extends the theme screen with the rest of the settings. ThemeFragment.onCreate injects the
 * fields and adds the theme rows, then this onCreate appends its own preference XML and sets each
 * row from SettingsStore. Action rows get click listeners that log to the settings analytics and
 * open a screen or clear the cache. The clear-cache summary follows the thumbnail state of a
 * ThumbnailsViewModel scoped to the host activity.
 */
package com.obridex.gallery.view.settings;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.view.albums.hidden.HiddenAlbumsActivity;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

/**
 * The settings screen: the theme choices first, then the start page, thumbnails, the viewer,
 * hidden albums, the thumbnail cache and the about rows.
 */
public class SettingsFragment extends ThemeFragment {

    /**
     * Set by SettingsFragmentInjector during the inject call in onCreate.
     */
    SettingsStore settingsStore;

    private ThumbnailsViewModel thumbnailsViewModel;
    private Preference cachePreference;

    /**
     * Called from ThemeFragment.onCreate before any preference is read, so settingsStore is set by
     * the time this class's onCreate continues after super.
     */
    @Override
    void inject() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * The box shows the value its reader sees, so the reader's default is shown until the user
     * changes it.
     */
    private void showChecked(int keyResId, boolean checked) {
        ((CheckBoxPreference) this.findPreference(this.getString(keyResId))).setChecked(checked);
    }

    /**
     * The key must be in the loaded preference XML, since the row is used without a null check;
     * the row is returned so a caller can also set its summary.
     */
    private Preference findAction(int keyResId, Preference.OnPreferenceClickListener listener) {
        Preference preference = this.findPreference(this.getString(keyResId));
        preference.setOnPreferenceClickListener(listener);
        return preference;
    }

    private void showCacheSize() {
        // Formats the byte count in short form for the current locale and puts it into the summary
        // string.
        String size = Formatter.formatShortFileSize(this.getActivity(), this.thumbnailsViewModel.getCacheSize());
        this.cachePreference.setSummary(this.getString(R.string.settings_clear_cache_summary, size));
    }

    /**
     * The size cleared is logged in megabytes.
     */
    private boolean clearCache() {
        long size = this.thumbnailsViewModel.getCacheSize();
        // The size is read before clearing, since afterwards it would be the emptied size; the
        // double divisor keeps fractions, so 1,572,864 bytes logs 1.5, not 1.
        AnalyticsHub.getSettingsEvents().cacheClear(size / (1024.0 * 1024.0));
        this.thumbnailsViewModel.clearThumbnails();
        // Returning true tells the framework the click was handled.
        return true;
    }

    private boolean openHiddenAlbums() {
        AnalyticsHub.getSettingsEvents().albumsManageHiddenClick();
        this.startActivity(new Intent(this.getActivity(), HiddenAlbumsActivity.class));
        return true;
    }

    private boolean follow() {
        AnalyticsHub.getSettingsEvents().aboutFollowClick();
        GalleryAppBase.openPlusPage();
        return true;
    }

    /**
     * Falls back to an empty summary if the package lookup throws.
     */
    private String getVersionName() {
        Context context = this.getActivity();
        try {
            // Flags 0 asks only for the basic package info, which holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appended after the rows the superclass's onCreate added, which is why the theme choices
        // come first.
        this.addPreferencesFromResource(R.xml.preferences_settings);

        ListPreference startPage = (ListPreference) this.findPreference(this.getString(R.string.pref_main_start_page));
        // Like the check boxes, the list shows what the store reads rather than only what the
        // preference file holds.
        startPage.setValue(this.settingsStore.getStartPage());
        startPage.setOnPreferenceChangeListener((preference, newValue) -> {
            // Returning true lets the framework store the new value.
            AnalyticsHub.getSettingsEvents().mainContentChange((String) newValue);
            return true;
        });

        this.showChecked(R.string.pref_thumbs_show_sdcard, this.settingsStore.isThumbsShowSdcard());
        this.showChecked(R.string.pref_darkroom_max_brightness_enabled,
                SettingsStore.isDarkroomMaxBrightness(this.getActivity()));
        this.showChecked(R.string.pref_video_auto_play, this.settingsStore.isVideoAutoPlay());
        this.showChecked(R.string.pref_video_loop_play, this.settingsStore.isVideoLoop());
        this.showChecked(R.string.pref_video_play_muted, this.settingsStore.isVideoMuted());

        this.findAction(R.string.settings_key_hidden_albums, preference -> this.openHiddenAlbums());

        FragmentActivity activity = (FragmentActivity) this.getActivity();
        this.thumbnailsViewModel = ViewModelProviders.of(activity).get(ThumbnailsViewModel.class);
        this.cachePreference = this.findAction(R.string.settings_key_clear_cache, preference -> this.clearCache());
        // Clearing runs in the background; the summary is shown again when the thumbnail state
        // changes.
        this.thumbnailsViewModel.getThumbnailState().observe(activity, state -> this.showCacheSize());
        // Shown at once too, so the summary holds a size even before the observer is first called.
        this.showCacheSize();

        Preference version = this.findAction(R.string.settings_key_version, preference -> {
            AnalyticsHub.getSettingsEvents().aboutVersionClick();
            return true;
        });
        version.setSummary(this.getVersionName());
        this.findAction(R.string.settings_key_follow, preference -> this.follow());
    }
}
