package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.media.MediaCounter;

/**
 * Supplies MediaCounter through provideOperationQueue. Each get() call returns a newly constructed
 * counter, never a cached one.
 */
public final class AlbumIndexFactory implements dagger.internal.Factory<MediaCounter> {
  private final AppModule module;

  public AlbumIndexFactory(AppModule module) {
    this.module = module;
  }

  public MediaCounter get() {
    return Preconditions.checkNotNull(
        module.provideOperationQueue(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumIndexFactory create(AppModule module) {
    return new AlbumIndexFactory(module);
  }
}
