/*
 * Dagger factory that fetches SecurityPreferences from AppModule on every get(), throwing if the
 * module gives null.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.security.SecurityPreferences;

/**
 * Supplies SecurityPreferences via provideSecurityPreferences. Each get() builds new preferences
 * over the module's stored context.
 */
public final class SecurityPreferencesFactory implements dagger.internal.Factory<SecurityPreferences> {
  private final AppModule module;

  public SecurityPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public SecurityPreferences get() {
    // checkNotNull returns the module's preferences as they are, or throws NullPointerException
    // with the message below for null.
    return Preconditions.checkNotNull(
        module.provideSecurityPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SecurityPreferencesFactory create(AppModule module) {
    return new SecurityPreferencesFactory(module);
  }
}
