package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.permission.PermissionChecker;

/**
 * Supplies PermissionChecker through providePermissionChecker. Each get() returns a newly
 * constructed checker, since neither the factory nor the module caches.
 */
public final class PermissionCheckerFactory implements dagger.internal.Factory<PermissionChecker> {
  private final AppModule module;

  public PermissionCheckerFactory(AppModule module) {
    this.module = module;
  }

  public PermissionChecker get() {
    return Preconditions.checkNotNull(
        module.providePermissionChecker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PermissionCheckerFactory create(AppModule module) {
    return new PermissionCheckerFactory(module);
  }
}
