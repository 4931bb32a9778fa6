package com.obridex.gallery.repository.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Combines a stored on/off setting with an in-memory switch. Only the stored value survives a
 * restart.
 */
public final class LockPreference {

    private final String key;
    private final Context context;
    private boolean enabled;

    /**
     * The in-memory flag starts on, so a new instance follows the stored setting alone.
     */
    LockPreference(Context context, String key) {
        this.context = context;
        this.key = key;
        this.enabled = true;
    }

    public void savePersisted(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    public boolean isEnabled() {
        // Both must hold: disable() mutes the lock for this instance without touching the stored
        // value.
        return readPersisted() && enabled;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * The main screen reports every back press here, whichever branch follows. A back press
     * engages the lock at once, so the next screen that starts asks for the PIN without the
     * 30-second wait.
     */
    public void notifyBackPressed() {
        enable();
    }

    public boolean readPersisted() {
        final SharedPreferences appPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so the lock is off until savePersisted(true).
        return appPref.getBoolean(key, false);
    }
}
