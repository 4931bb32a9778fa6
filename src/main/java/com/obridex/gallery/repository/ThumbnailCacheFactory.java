package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;

/**
 * Supplies ThumbnailRepository via provideThumbnails. Each get() creates a new repository from the
 * module's stored context, and nothing is cached.
 */
public final class ThumbnailCacheFactory implements dagger.internal.Factory<ThumbnailRepository> {
  private final AppModule module;

  public ThumbnailCacheFactory(AppModule module) {
    this.module = module;
  }

  public ThumbnailRepository get() {
    return Preconditions.checkNotNull(
        module.provideThumbnails(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThumbnailCacheFactory create(AppModule module) {
    return new ThumbnailCacheFactory(module);
  }
}
