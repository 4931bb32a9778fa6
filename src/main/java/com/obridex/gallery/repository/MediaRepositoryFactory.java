/*
 * Dagger factory that delegates each get() to AppModule.provideMediaRepository and null-checks the
 * outcome.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.media.MediaRepository;

/**
 * Supplies MediaRepository via provideMediaRepository. Every get() produces a separate repository
 * instance, and the factory keeps no reference to it.
 */
public final class MediaRepositoryFactory implements dagger.internal.Factory<MediaRepository> {
  private final AppModule module;

  public MediaRepositoryFactory(AppModule module) {
    this.module = module;
  }

  public MediaRepository get() {
    // A null repository from the module raises NullPointerException here with the message below
    // rather than reaching the caller.
    return Preconditions.checkNotNull(
        module.provideMediaRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaRepositoryFactory create(AppModule module) {
    return new MediaRepositoryFactory(module);
  }
}
