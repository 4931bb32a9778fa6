package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.sync.SyncManager;

/**
 * Supplies SyncManager via providePermissionChecker. Every get() returns a separate manager
 * instance, none kept by the factory.
 */
public final class MediaStoreFactory implements a.a.b_2<SyncManager> {
  private final AppModule module;

  public MediaStoreFactory(AppModule module) {
    this.module = module;
  }

  public SyncManager get() {
    return c.a(
        module.providePermissionChecker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static MediaStoreFactory create(AppModule module) {
    return new MediaStoreFactory(module);
  }
}
