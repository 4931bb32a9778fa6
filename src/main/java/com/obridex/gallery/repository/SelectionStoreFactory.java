package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.selection.SelectionRepository;

/**
 * Supplies SelectionRepository via provideSelectionStore. Each get() returns a fresh repository,
 * so the caller must keep any instance that is meant to be shared.
 */
public final class SelectionStoreFactory implements a.a.b_2<SelectionRepository> {
  private final AppModule module;

  public SelectionStoreFactory(AppModule module) {
    this.module = module;
  }

  public SelectionRepository get() {
    return c.a(
        module.provideSelectionStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static SelectionStoreFactory create(AppModule module) {
    return new SelectionStoreFactory(module);
  }
}
