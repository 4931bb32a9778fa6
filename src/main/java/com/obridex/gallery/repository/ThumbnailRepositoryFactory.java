/*
 * Dagger-style provider for ThumbnailRepository: create() and the constructor only capture the
 * AppModule, and all the work happens in get(), which forwards to provideThumbnailRepository.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;

/**
 * Supplies ThumbnailRepository via provideThumbnailRepository. Each get() creates a new repository
 * from the module's stored context, and nothing is cached.
 */
public final class ThumbnailRepositoryFactory implements dagger.internal.Factory<ThumbnailRepository> {
  private final AppModule module;

  public ThumbnailRepositoryFactory(AppModule module) {
    this.module = module;
  }

  public ThumbnailRepository get() {
    // Failing here turns a null from the module into a NullPointerException at the injection site,
    // not a later crash where the repository is used.
    return Preconditions.checkNotNull(
        module.provideThumbnailRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThumbnailRepositoryFactory create(AppModule module) {
    return new ThumbnailRepositoryFactory(module);
  }
}
