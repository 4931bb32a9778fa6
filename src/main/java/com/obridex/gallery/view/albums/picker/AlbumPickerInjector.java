/*
 * Static setters, each assigning one of AlbumPickerDialog's package-private dependency fields;
 * sharing the dialog's package is what gives them access.
 */
package com.obridex.gallery.view.albums.picker;

import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;

public final class AlbumPickerInjector {

    /**
     * There is no null check; whatever is passed is what the dialog later reads.
     */
    public static void setSettingsRepository(AlbumPickerDialog fragment, SettingsStore settingsStore) {
        fragment.settingsRepository = settingsStore;
    }

    public static void setShortcutStore(AlbumPickerDialog fragment, ShortcutStore shortcutStore) {
        fragment.shortcutStore = shortcutStore;
    }

    public static void setStorageManager(AlbumPickerDialog fragment, StorageManager storageManager) {
        fragment.storageManager = storageManager;
    }

}
