package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.sync.SyncManager;

/**
 * Supplies SyncManager via providePermissionChecker. Every get() returns a separate manager
 * instance, none kept by the factory.
 */
public final class MediaStoreFactory implements dagger.internal.Factory<SyncManager> {
  private final AppModule module;

  public MediaStoreFactory(AppModule module) {
    this.module = module;
  }

  public SyncManager get() {
    return Preconditions.checkNotNull(
        module.providePermissionChecker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaStoreFactory create(AppModule module) {
    return new MediaStoreFactory(module);
  }
}
