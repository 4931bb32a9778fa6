/*
 * Dagger-style provider for SyncManager that keeps only the AppModule and defers every get() to
 * provideSyncManager.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.sync.SyncManager;

/**
 * Supplies SyncManager via provideSyncManager. Every get() returns a separate manager
 * instance, none kept by the factory.
 */
public final class SyncManagerFactory implements dagger.internal.Factory<SyncManager> {
  private final AppModule module;

  public SyncManagerFactory(AppModule module) {
    this.module = module;
  }

  public SyncManager get() {
    // The module is called afresh on each get(); a null result throws NullPointerException with
    // the message below rather than reaching the caller.
    return Preconditions.checkNotNull(
        module.provideSyncManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncManagerFactory create(AppModule module) {
    return new SyncManagerFactory(module);
  }
}
