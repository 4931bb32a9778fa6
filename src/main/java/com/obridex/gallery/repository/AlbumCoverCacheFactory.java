/*
 * Dagger factory that fetches an AlbumCoverCache from AppModule on every get() and refuses a null
 * result.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.album.AlbumCoverCache;

/**
 * Supplies AlbumCoverCache via provideAlbumCoverCache. Every get() call returns a fresh instance
 * because the module keeps none.
 */
public final class AlbumCoverCacheFactory implements dagger.internal.Factory<AlbumCoverCache> {
  private final AppModule module;

  public AlbumCoverCacheFactory(AppModule module) {
    this.module = module;
  }

  public AlbumCoverCache get() {
    // A null from provideAlbumCoverCache becomes a NullPointerException carrying the message
    // below, raised before any caller can use it.
    return Preconditions.checkNotNull(
        module.provideAlbumCoverCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumCoverCacheFactory create(AppModule module) {
    return new AlbumCoverCacheFactory(module);
  }
}
