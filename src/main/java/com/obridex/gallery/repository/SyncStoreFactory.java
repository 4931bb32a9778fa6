package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.album.AlbumMediaCounter;

/**
 * Supplies AlbumMediaCounter via provideSyncStore. Nothing is cached, so repeated get() calls give
 * separate counters.
 */
public final class SyncStoreFactory implements a.a.b_2<AlbumMediaCounter> {
  private final AppModule module;

  public SyncStoreFactory(AppModule module) {
    this.module = module;
  }

  public AlbumMediaCounter get() {
    return c.a(
        module.provideSyncStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static SyncStoreFactory create(AppModule module) {
    return new SyncStoreFactory(module);
  }
}
