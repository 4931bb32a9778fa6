/*
 * Dagger factory that asks AppModule for an AdController on each get() call and returns it after a
 * null check.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.ads.AdController;

/**
 * Wraps AppModule.provideAdController. Each get() call yields a new AdController because the
 * module method constructs one every time.
 */
public final class AdControllerFactory implements dagger.internal.Factory<AdController> {
  private final AppModule module;

  public AdControllerFactory(AppModule module) {
    this.module = module;
  }

  public AdController get() {
    // Preconditions.checkNotNull throws NullPointerException with the message below if the module
    // returns null, so a missing provider fails at injection.
    return Preconditions.checkNotNull(
        module.provideAdController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdControllerFactory create(AppModule module) {
    return new AdControllerFactory(module);
  }
}
