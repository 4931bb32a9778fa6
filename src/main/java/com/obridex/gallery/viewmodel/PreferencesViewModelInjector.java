/*
 * Sets the settings store that every PreferencesViewModel getter and setter goes through.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.settings.SettingsStore;

public final class PreferencesViewModelInjector {
  public static void inject(PreferencesViewModel instance, SettingsStore preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
