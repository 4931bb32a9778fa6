/*
 * Dagger-style provider for StorageManager. get() asks the AppModule held since construction and
 * returns its result, so whether callers share one manager is decided by provideStorageManager,
 * not here.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.storage.StorageManager;

/**
 * Supplies StorageManager via provideStorageManager. Each get() constructs another manager from the
 * module's stored context.
 */
public final class StorageManagerFactory implements dagger.internal.Factory<StorageManager> {
  private final AppModule module;

  public StorageManagerFactory(AppModule module) {
    this.module = module;
  }

  public StorageManager get() {
    // A null from the module is never handed on; checkNotNull throws a NullPointerException
    // carrying this message instead.
    return Preconditions.checkNotNull(
        module.provideStorageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageManagerFactory create(AppModule module) {
    return new StorageManagerFactory(module);
  }
}
