package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.album.AlbumCoverCache;

/**
 * Supplies AlbumCoverCache via provideSettingsStore. Every get() call returns a fresh instance
 * because the module keeps none.
 */
public final class SettingsStoreFactory implements a.a.b_2<AlbumCoverCache> {
  private final AppModule module;

  public SettingsStoreFactory(AppModule module) {
    this.module = module;
  }

  public AlbumCoverCache get() {
    return c.a(
        module.provideSettingsStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static SettingsStoreFactory create(AppModule module) {
    return new SettingsStoreFactory(module);
  }
}
