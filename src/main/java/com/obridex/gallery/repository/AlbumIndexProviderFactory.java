package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.media.AlbumsRepository;

/**
 * Supplies AlbumsRepository through provideAlbumIndex. Each get() call returns a different
 * repository instance, none cached by the factory.
 */
public final class AlbumIndexProviderFactory implements dagger.internal.Factory<AlbumsRepository> {
  private final AppModule module;

  public AlbumIndexProviderFactory(AppModule module) {
    this.module = module;
  }

  public AlbumsRepository get() {
    return Preconditions.checkNotNull(
        module.provideAlbumIndex(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumIndexProviderFactory create(AppModule module) {
    return new AlbumIndexProviderFactory(module);
  }
}
