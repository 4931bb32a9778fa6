package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Supplies SettingsStore via provideRecentAlbums. Each get() creates another store over the
 * module's stored context.
 */
public final class OperationQueueFactory implements dagger.internal.Factory<SettingsStore> {
  private final AppModule module;

  public OperationQueueFactory(AppModule module) {
    this.module = module;
  }

  public SettingsStore get() {
    return Preconditions.checkNotNull(
        module.provideRecentAlbums(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OperationQueueFactory create(AppModule module) {
    return new OperationQueueFactory(module);
  }
}
