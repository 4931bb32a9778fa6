/*
 * Supplies a new SelectionRepository on every get by calling provideSelectionStore, so separate
 * get calls receive distinct repository objects. A null from the module throws
 * NullPointerException instead.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.selection.SelectionRepository;

public final class SelectionStoreFactory implements dagger.internal.Factory<SelectionRepository> {
  private final AppModule module;

  public SelectionStoreFactory(AppModule module) {
    this.module = module;
  }

  public SelectionRepository get() {
    return Preconditions.checkNotNull(
        module.provideSelectionStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectionStoreFactory create(AppModule module) {
    return new SelectionStoreFactory(module);
  }
}
