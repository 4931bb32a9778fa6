package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Supplies StorageManager via providePreferences. Each get() constructs another manager from the
 * module's stored context.
 */
public final class PreferencesFactory implements a.a.b_2<StorageManager> {
  private final AppModule module;

  public PreferencesFactory(AppModule module) {
    this.module = module;
  }

  public StorageManager get() {
    return c.a(
        module.providePreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static PreferencesFactory create(AppModule module) {
    return new PreferencesFactory(module);
  }
}
