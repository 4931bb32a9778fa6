package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.executor.ExecutorProvider;

/**
 * Supplies ExecutorProvider via provideAdvertsStore. Each get() creates another provider rather
 * than reusing an earlier one.
 */
public final class AdvertsStoreFactory implements dagger.internal.Factory<ExecutorProvider> {
  private final AppModule module;

  public AdvertsStoreFactory(AppModule module) {
    this.module = module;
  }

  public ExecutorProvider get() {
    return Preconditions.checkNotNull(
        module.provideAdvertsStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdvertsStoreFactory create(AppModule module) {
    return new AdvertsStoreFactory(module);
  }
}
