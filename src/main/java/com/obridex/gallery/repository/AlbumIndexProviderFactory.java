package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.media.AlbumsRepository;

/**
 * Supplies AlbumsRepository through provideAlbumIndex. Each get() call returns a different
 * repository instance, none cached by the factory.
 */
public final class AlbumIndexProviderFactory implements a.a.b_2<AlbumsRepository> {
  private final AppModule module;

  public AlbumIndexProviderFactory(AppModule module) {
    this.module = module;
  }

  public AlbumsRepository get() {
    return c.a(
        module.provideAlbumIndex(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static AlbumIndexProviderFactory create(AppModule module) {
    return new AlbumIndexProviderFactory(module);
  }
}
