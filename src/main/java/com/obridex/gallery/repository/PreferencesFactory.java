package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Supplies StorageManager via providePreferences. Each get() constructs another manager from the
 * module's stored context.
 */
public final class PreferencesFactory implements dagger.internal.Factory<StorageManager> {
  private final AppModule module;

  public PreferencesFactory(AppModule module) {
    this.module = module;
  }

  public StorageManager get() {
    return Preconditions.checkNotNull(
        module.providePreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesFactory create(AppModule module) {
    return new PreferencesFactory(module);
  }
}
