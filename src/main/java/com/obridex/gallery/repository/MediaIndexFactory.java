package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.media.MediaRepository;

/**
 * Supplies MediaRepository via provideMediaIndex. Every get() produces a separate repository
 * instance, and the factory keeps no reference to it.
 */
public final class MediaIndexFactory implements a.a.b_2<MediaRepository> {
  private final AppModule module;

  public MediaIndexFactory(AppModule module) {
    this.module = module;
  }

  public MediaRepository get() {
    return c.a(
        module.provideMediaIndex(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static MediaIndexFactory create(AppModule module) {
    return new MediaIndexFactory(module);
  }
}
