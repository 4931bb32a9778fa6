/*
 * Dagger factory that retrieves an ExecutorProvider from AppModule on each get() and guards
 * against a null return.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.executor.ExecutorProvider;

/**
 * Supplies ExecutorProvider via provideExecutorProvider. Each get() creates another provider rather
 * than reusing an earlier one.
 */
public final class ExecutorProviderFactory implements dagger.internal.Factory<ExecutorProvider> {
  private final AppModule module;

  public ExecutorProviderFactory(AppModule module) {
    this.module = module;
  }

  public ExecutorProvider get() {
    // checkNotNull passes a non-null provider straight through and throws NullPointerException
    // with the message below for null.
    return Preconditions.checkNotNull(
        module.provideExecutorProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExecutorProviderFactory create(AppModule module) {
    return new ExecutorProviderFactory(module);
  }
}
