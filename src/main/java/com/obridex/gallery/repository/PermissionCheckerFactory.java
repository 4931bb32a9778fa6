package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.permission.PermissionChecker;

/**
 * Supplies PermissionChecker through provideSecurityStore. Each get() returns a newly constructed
 * checker, since neither the factory nor the module caches.
 */
public final class PermissionCheckerFactory implements a.a.b_2<PermissionChecker> {
  private final AppModule module;

  public PermissionCheckerFactory(AppModule module) {
    this.module = module;
  }

  public PermissionChecker get() {
    return c.a(
        module.provideSecurityStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static PermissionCheckerFactory create(AppModule module) {
    return new PermissionCheckerFactory(module);
  }
}
