/*
 * Dagger factory that calls AppModule.provideMediaCounter on each get() and null-checks what it
 * returns.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.media.MediaCounter;

/**
 * Supplies MediaCounter through provideMediaCounter. Each get() call returns a newly constructed
 * counter, never a cached one.
 */
public final class MediaCounterFactory implements dagger.internal.Factory<MediaCounter> {
  private final AppModule module;

  public MediaCounterFactory(AppModule module) {
    this.module = module;
  }

  public MediaCounter get() {
    // The module's counter is returned unchanged; null throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideMediaCounter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaCounterFactory create(AppModule module) {
    return new MediaCounterFactory(module);
  }
}
