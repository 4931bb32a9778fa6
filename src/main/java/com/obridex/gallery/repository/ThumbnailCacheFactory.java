package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;

/**
 * Supplies ThumbnailRepository via provideThumbnails. Each get() creates a new repository from the
 * module's stored context, and nothing is cached.
 */
public final class ThumbnailCacheFactory implements a.a.b_2<ThumbnailRepository> {
  private final AppModule module;

  public ThumbnailCacheFactory(AppModule module) {
    this.module = module;
  }

  public ThumbnailRepository get() {
    return c.a(
        module.provideThumbnails(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static ThumbnailCacheFactory create(AppModule module) {
    return new ThumbnailCacheFactory(module);
  }
}
