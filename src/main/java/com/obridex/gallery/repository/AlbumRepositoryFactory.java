/*
 * Dagger factory that delegates each get() to AppModule.provideAlbumRepository and checks the
 * result for null.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.album.AlbumRepository;

/**
 * Supplies AlbumRepository through provideAlbumRepository. Each get() builds a new repository,
 * so callers wanting one shared instance must keep it.
 */
public final class AlbumRepositoryFactory implements dagger.internal.Factory<AlbumRepository> {
  private final AppModule module;

  public AlbumRepositoryFactory(AppModule module) {
    this.module = module;
  }

  public AlbumRepository get() {
    // The module's repository is returned as is; a null return throws NullPointerException with
    // the message below instead of being injected.
    return Preconditions.checkNotNull(
        module.provideAlbumRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumRepositoryFactory create(AppModule module) {
    return new AlbumRepositoryFactory(module);
  }
}
