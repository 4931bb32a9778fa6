package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.albumlist.AlbumRepository;

/**
 * Supplies the recent-albums AlbumRepository via provideStorageReader. Every get() builds a new one
 * from the same module context.
 */
public final class StorageReaderFactory implements dagger.internal.Factory<AlbumRepository> {
  private final AppModule module;

  public StorageReaderFactory(AppModule module) {
    this.module = module;
  }

  public AlbumRepository get() {
    return Preconditions.checkNotNull(
        module.provideStorageReader(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageReaderFactory create(AppModule module) {
    return new StorageReaderFactory(module);
  }
}
