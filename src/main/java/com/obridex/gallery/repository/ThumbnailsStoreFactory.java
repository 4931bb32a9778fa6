package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.transaction.MediaOperations;

/**
 * Supplies MediaOperations through provideThumbnailCache. Each get() builds a new MediaOperations
 * from the context the module was given.
 */
public final class ThumbnailsStoreFactory implements a.a.b_2<MediaOperations> {
  private final AppModule module;

  public ThumbnailsStoreFactory(AppModule module) {
    this.module = module;
  }

  public MediaOperations get() {
    return c.a(
        module.provideThumbnailCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static ThumbnailsStoreFactory create(AppModule module) {
    return new ThumbnailsStoreFactory(module);
  }
}
