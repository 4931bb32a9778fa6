package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.album.AlbumCoverCache;

/**
 * Supplies AlbumCoverCache via provideSettingsStore. Every get() call returns a fresh instance
 * because the module keeps none.
 */
public final class SettingsStoreFactory implements dagger.internal.Factory<AlbumCoverCache> {
  private final AppModule module;

  public SettingsStoreFactory(AppModule module) {
    this.module = module;
  }

  public AlbumCoverCache get() {
    return Preconditions.checkNotNull(
        module.provideSettingsStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsStoreFactory create(AppModule module) {
    return new SettingsStoreFactory(module);
  }
}
