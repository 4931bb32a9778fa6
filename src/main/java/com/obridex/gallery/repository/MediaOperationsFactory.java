/*
 * Dagger factory that obtains MediaOperations from AppModule on each get() and rejects a null
 * result.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.transaction.MediaOperations;

/**
 * Supplies MediaOperations through provideMediaOperations. Each get() builds a new MediaOperations
 * from the context the module was given.
 */
public final class MediaOperationsFactory implements dagger.internal.Factory<MediaOperations> {
  private final AppModule module;

  public MediaOperationsFactory(AppModule module) {
    this.module = module;
  }

  public MediaOperations get() {
    // checkNotNull hands back the module's object untouched, or throws NullPointerException with
    // the message below if the module gave null.
    return Preconditions.checkNotNull(
        module.provideMediaOperations(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaOperationsFactory create(AppModule module) {
    return new MediaOperationsFactory(module);
  }
}
