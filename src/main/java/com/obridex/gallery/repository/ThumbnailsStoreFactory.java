package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.transaction.MediaOperations;

/**
 * Supplies MediaOperations through provideThumbnailCache. Each get() builds a new MediaOperations
 * from the context the module was given.
 */
public final class ThumbnailsStoreFactory implements dagger.internal.Factory<MediaOperations> {
  private final AppModule module;

  public ThumbnailsStoreFactory(AppModule module) {
    this.module = module;
  }

  public MediaOperations get() {
    return Preconditions.checkNotNull(
        module.provideThumbnailCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThumbnailsStoreFactory create(AppModule module) {
    return new ThumbnailsStoreFactory(module);
  }
}
