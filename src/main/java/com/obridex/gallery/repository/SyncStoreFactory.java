package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.album.AlbumMediaCounter;

/**
 * Supplies AlbumMediaCounter via provideSyncStore. Nothing is cached, so repeated get() calls give
 * separate counters.
 */
public final class SyncStoreFactory implements dagger.internal.Factory<AlbumMediaCounter> {
  private final AppModule module;

  public SyncStoreFactory(AppModule module) {
    this.module = module;
  }

  public AlbumMediaCounter get() {
    return Preconditions.checkNotNull(
        module.provideSyncStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncStoreFactory create(AppModule module) {
    return new SyncStoreFactory(module);
  }
}
