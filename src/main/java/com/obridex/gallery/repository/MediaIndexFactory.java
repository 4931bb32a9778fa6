package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.media.MediaRepository;

/**
 * Supplies MediaRepository via provideMediaIndex. Every get() produces a separate repository
 * instance, and the factory keeps no reference to it.
 */
public final class MediaIndexFactory implements dagger.internal.Factory<MediaRepository> {
  private final AppModule module;

  public MediaIndexFactory(AppModule module) {
    this.module = module;
  }

  public MediaRepository get() {
    return Preconditions.checkNotNull(
        module.provideMediaIndex(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaIndexFactory create(AppModule module) {
    return new MediaIndexFactory(module);
  }
}
