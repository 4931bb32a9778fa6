/*
 * Dagger factory that delegates each get() to AppModule.provideAlbumsRepository and checks the
 * result for null.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.media.AlbumsRepository;

/**
 * Supplies AlbumsRepository through provideAlbumsRepository. Each get() call returns a different
 * repository instance, none cached by the factory.
 */
public final class AlbumsRepositoryFactory implements dagger.internal.Factory<AlbumsRepository> {
  private final AppModule module;

  public AlbumsRepositoryFactory(AppModule module) {
    this.module = module;
  }

  public AlbumsRepository get() {
    // A null repository from the module throws NullPointerException here with the message below,
    // so injection never receives null.
    return Preconditions.checkNotNull(
        module.provideAlbumsRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumsRepositoryFactory create(AppModule module) {
    return new AlbumsRepositoryFactory(module);
  }
}
