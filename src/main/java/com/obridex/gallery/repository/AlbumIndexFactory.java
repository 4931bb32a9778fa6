package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.media.MediaCounter;

/**
 * Supplies MediaCounter through provideOperationQueue. Each get() call returns a newly constructed
 * counter, never a cached one.
 */
public final class AlbumIndexFactory implements a.a.b_2<MediaCounter> {
  private final AppModule module;

  public AlbumIndexFactory(AppModule module) {
    this.module = module;
  }

  public MediaCounter get() {
    return c.a(
        module.provideOperationQueue(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static AlbumIndexFactory create(AppModule module) {
    return new AlbumIndexFactory(module);
  }
}
