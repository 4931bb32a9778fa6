/*
 * Reads and writes user settings in Android shared preferences, mostly in the default preferences
 * file with keys taken from string resources. Static helpers need only a Context, while instance
 * methods use the Context given at construction. Sort order and hidden-album visibility are also
 * pushed to LiveData when set through setSort and setHiddenAlbumsVisible, so observers see changes
 * made through this class, but values already in storage are never pushed. Media filters live in a
 * separate private preferences file keyed by section name.
 */
package com.obridex.gallery.repository.settings;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.preference.PreferenceManager;

import com.obridex.gallery.R;
import com.obridex.gallery.Utils;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;

public final class SettingsStore {
    private final Context context;
    /**
     * Both LiveData fields start with no value and are filled only by their setters, not from the
     * stored preferences.
     */
    private final MutableLiveData<Boolean> hiddenAlbumsData = new MutableLiveData<>();
    private final MutableLiveData<GallerySort> sortData = new MutableLiveData<>();

    @SuppressWarnings("WeakerAccess")
    public SettingsStore(Context context) {
        this.context = context;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value.
     */
    private static void putBooleanPref(Context context, int keyRes, boolean value) {
        String key = context.getString(keyRes);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setDarkroomMaxBrightness(Context context, boolean enabled) {
        String key = context.getString(R.string.pref_darkroom_max_brightness_enabled);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, enabled).apply();
    }

    /**
     * Reads false when the value has never been set.
     */
    public static boolean isDarkroomMaxBrightness(Context context) {
        String key = context.getString(R.string.pref_darkroom_max_brightness_enabled);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * The default comes from a boolean resource rather than a literal, unlike the other getters
     * here.
     */
    private static boolean getBooleanPref(Context context, int keyRes, int defaultRes) {
        String key = context.getString(keyRes);
        boolean defVal = context.getResources().getBoolean(defaultRes);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defVal);
    }

    public static void setAppReviewMade(Context context, boolean made) {
        String key = context.getString(R.string.pref_app_review_made);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, made).apply();
    }

    /**
     * Reads false until setAppReviewMade stores true.
     */
    public static boolean isAppReviewMade(Context context) {
        String key = context.getString(R.string.pref_app_review_made);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setAlbumsAsList(Context context, boolean asList) {
        putBooleanPref(context, R.string.pref_show_albums_as_list, asList);
    }

    /**
     * Stores the sort in its query-string form, which getSort parses back through the GallerySort
     * string constructor.
     */
    private void saveSort(GallerySort sort) {
        String key = context.getString(R.string.pref_media_sort);
        String value = sort.toQueryString();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Defaults to true, so albums show as a list until false is stored.
     */
    public static boolean isAlbumsAsList(Context context) {
        String key = context.getString(R.string.pref_show_albums_as_list);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    /**
     * Falls back to MediaDefaults when nothing is stored, which gives 4 columns in portrait and 5
     * in landscape.
     */
    public int getColumns(boolean portrait) {
        int preference = portrait ? R.string.pref_media_columns_portrait : R.string.pref_media_columns_landscape;
        String key = context.getString(preference);
        int defaultValue = MediaDefaults.columnsFor(portrait);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public MutableLiveData<Boolean> getHiddenAlbumsData() {
        return hiddenAlbumsData;
    }


    /**
     * A missing entry reads as ALL's key, and a stored key that fromKey maps to null also becomes
     * ALL, so the result is never null.
     */
    public GalleryUri.FilterType getMediaFilter(String section) {
        String value = context.getSharedPreferences("media-query-filters", Context.MODE_PRIVATE)
                .getString(section, GalleryUri.FilterType.ALL.getKey());
        GalleryUri.FilterType safe = GalleryUri.FilterType.fromKey(value);
        return safe == null ? GalleryUri.FilterType.ALL : safe;
    }

    /**
     * A stored value that the GallerySort constructor rejects with any exception is overwritten
     * with defValue, so later reads stop failing. With nothing stored, defValue is returned
     * without being saved. sortData is not updated here.
     */
    public GallerySort getSort(GallerySort defValue) {
        String key = context.getString(R.string.pref_media_sort);
        String prefValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (prefValue != null) {
            try {
                return new GallerySort(prefValue);
            } catch (Exception e) {
                saveSort(defValue);
            }
        }

        return defValue;
    }

    public void setDisplayVersion(int version) {
        String key = context.getString(R.string.pref_app_version_history_display_version);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, version).apply();
    }

    /**
     * A null filter stores a null string, which the SharedPreferences editor treats as removing
     * the key, so getMediaFilter then returns ALL.
     */
    public void setMediaFilter(String section, GalleryUri.FilterType filter) {
        String filterKey = filter == null ? null : filter.getKey();
        context.getSharedPreferences("media-query-filters", Context.MODE_PRIVATE)
                .edit()
                .putString(section, filterKey)
                .apply();
    }

    public void setColumns(boolean portrait, int columns) {
        int preference = portrait ? R.string.pref_media_columns_portrait : R.string.pref_media_columns_landscape;
        String key = context.getString(preference);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, columns).apply();
    }

    public MutableLiveData<GallerySort> getSortData() {
        return sortData;
    }

    /**
     * Saves first, then updates sortData. setValue must be called on the main thread, as LiveData
     * requires.
     */
    public void setSort(GallerySort sort) {
        saveSort(sort);
        sortData.setValue(sort);
    }

    /**
     * Stores only the result of Utils.sha1Hex for the PIN, and checkPin hashes its input the same
     * way to compare.
     */
    public void setPinHash(String pin) {
        final String hash = Utils.sha1Hex(pin);
        String key = context.getString(R.string.pref_security_pin_hash);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, hash).apply();
    }

    public void setVideoAutoPlay(boolean autoPlay) {
        putBooleanPref(context, R.string.pref_video_auto_play, autoPlay);
    }

    /**
     * A missing start page falls back to the MEDIA section's key.
     */
    public String getStartPage() {
        String key = context.getString(R.string.pref_main_start_page);
        String page = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return page == null ? GalleryUri.Section.MEDIA.getKey() : page;
    }

    public void setVideoLoop(boolean loop) {
        putBooleanPref(context, R.string.pref_video_loop_play, loop);
    }

    /**
     * Returns false when no hash is stored, since equals(null) is false, and also when sha1Hex
     * returns null.
     */
    public boolean checkPin(String pin) {
        String pinHash = Utils.sha1Hex(pin);

        final String key = context.getString(R.string.pref_security_pin_hash);
        String fetched = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        return pinHash != null && pinHash.equals(fetched);
    }

    public void setVideoMuted(boolean muted) {
        putBooleanPref(context, R.string.pref_video_play_muted, muted);
    }

    public boolean isVideoAutoPlay() {
        return getBooleanPref(context, R.string.pref_video_auto_play, R.bool.default_video_auto_play);
    }

    /**
     * Persists before notifying, so an observer that reads the preference in its callback gets the
     * new value.
     */
    public void setHiddenAlbumsVisible(boolean visible) {
        putBooleanPref(context, R.string.pref_hidden_albums_visible, visible);
        hiddenAlbumsData.setValue(visible);
    }

    public boolean isVideoLoop() {
        return getBooleanPref(context, R.string.pref_video_loop_play, R.bool.default_video_loop_play);
    }

    public boolean isVideoMuted() {
        return getBooleanPref(context, R.string.pref_video_play_muted, R.bool.default_video_play_muted);
    }

    /**
     * Unlike getHiddenAlbumsData, this reads storage, so it reflects values saved in earlier runs.
     */
    public boolean isHiddenAlbumsVisible() {
        String key = context.getString(R.string.pref_hidden_albums_visible);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    // A PIN counts as set once its hash has been stored
    public boolean hasPin() {
        String key = context.getString(R.string.pref_security_pin_hash);
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    /**
     * Returns 0 when no version has been recorded.
     */
    public int getDisplayVersion() {
        String key = context.getString(R.string.pref_app_version_history_display_version);
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }


    /**
     * Defaults to true when the value has never been set.
     */
    public boolean isThumbsShowSdcard() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_thumbs_show_sdcard), true);
    }
}
