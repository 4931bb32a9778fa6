package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.executor.ExecutorProvider;

/**
 * Supplies ExecutorProvider via provideAdvertsStore. Each get() creates another provider rather
 * than reusing an earlier one.
 */
public final class AdvertsStoreFactory implements a.a.b_2<ExecutorProvider> {
  private final AppModule module;

  public AdvertsStoreFactory(AppModule module) {
    this.module = module;
  }

  public ExecutorProvider get() {
    return c.a(
        module.provideAdvertsStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static AdvertsStoreFactory create(AppModule module) {
    return new AdvertsStoreFactory(module);
  }
}
