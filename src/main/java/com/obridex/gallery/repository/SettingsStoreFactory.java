/*
 * Holds one AppModule and delegates every get to it with no caching of its own.
 * Preconditions.checkNotNull turns a null store into a NullPointerException, and the static create
 * does nothing beyond calling the constructor.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Supplies SettingsStore via provideSettingsStore. Each get() creates another store over the
 * module's stored context.
 */
public final class SettingsStoreFactory implements dagger.internal.Factory<SettingsStore> {
  private final AppModule module;

  public SettingsStoreFactory(AppModule module) {
    this.module = module;
  }

  public SettingsStore get() {
    return Preconditions.checkNotNull(
        module.provideSettingsStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsStoreFactory create(AppModule module) {
    return new SettingsStoreFactory(module);
  }
}
