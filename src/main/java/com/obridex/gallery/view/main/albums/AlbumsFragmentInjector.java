/*
 * Static setters that assign AlbumsFragment's package-private preferences and storageManager
 * fields when dependencies are injected.
 */
package com.obridex.gallery.view.main.albums;

import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.storage.StorageManager;

public final class AlbumsFragmentInjector {

	public static void injectPreferences(AlbumsFragment instance, SettingsStore preferences) {
		instance.preferences = preferences;
	}

	public static void injectStorageManager(AlbumsFragment instance, StorageManager storageManager) {
		instance.storageManager = storageManager;
	}
}
