package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Supplies SettingsStore via provideRecentAlbums. Each get() creates another store over the
 * module's stored context.
 */
public final class OperationQueueFactory implements a.a.b_2<SettingsStore> {
  private final AppModule module;

  public OperationQueueFactory(AppModule module) {
    this.module = module;
  }

  public SettingsStore get() {
    return c.a(
        module.provideRecentAlbums(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static OperationQueueFactory create(AppModule module) {
    return new OperationQueueFactory(module);
  }
}
