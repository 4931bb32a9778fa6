package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;

/**
 * Supplies the RecentAlbumsRepository via provideStorageReader. Every get() builds a new one
 * from the same module context.
 */
public final class StorageReaderFactory implements dagger.internal.Factory<RecentAlbumsRepository> {
  private final AppModule module;

  public StorageReaderFactory(AppModule module) {
    this.module = module;
  }

  public RecentAlbumsRepository get() {
    return Preconditions.checkNotNull(
        module.provideStorageReader(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageReaderFactory create(AppModule module) {
    return new StorageReaderFactory(module);
  }
}
