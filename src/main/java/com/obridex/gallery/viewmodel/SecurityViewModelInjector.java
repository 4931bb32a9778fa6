package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Two overloads, one per field. hasPin and getSecurityState each need a different one
 * set.
 */
public final class SecurityViewModelInjector {
  public static void inject(SecurityViewModel instance, SettingsStore preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void inject(SecurityViewModel instance, SecurityPreferences securityRepository) {
    instance.securityRepository = securityRepository;
  }
}
