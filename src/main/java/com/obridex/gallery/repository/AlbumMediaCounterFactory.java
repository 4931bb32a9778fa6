/*
 * Dagger factory that obtains an AlbumMediaCounter from AppModule whenever get() is called,
 * rejecting null.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.album.AlbumMediaCounter;

/**
 * Supplies AlbumMediaCounter via provideAlbumMediaCounter. Nothing is cached, so repeated get()
 * calls give separate counters.
 */
public final class AlbumMediaCounterFactory implements dagger.internal.Factory<AlbumMediaCounter> {
  private final AppModule module;

  public AlbumMediaCounterFactory(AppModule module) {
    this.module = module;
  }

  public AlbumMediaCounter get() {
    // checkNotNull returns the module's counter unchanged, or throws NullPointerException with the
    // given message when the module hands back null.
    return Preconditions.checkNotNull(
        module.provideAlbumMediaCounter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AlbumMediaCounterFactory create(AppModule module) {
    return new AlbumMediaCounterFactory(module);
  }
}
