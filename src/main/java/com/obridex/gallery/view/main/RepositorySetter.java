package com.obridex.gallery.view.main;

import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Sets the settings repository on a {@link MainActivity}.
 */

public final class RepositorySetter {
    /**
     * Assigns the field directly, replacing whatever store the activity held.
     */
    public static void setRepository(MainActivity mainActivity, SettingsStore repository) {
        mainActivity.versionStore = repository;
    }
}
