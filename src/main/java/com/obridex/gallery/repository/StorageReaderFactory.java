package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.reader.StorageReader;

/**
 * Supplies StorageReader via provideStorageReader. Every get() builds a new reader from the same
 * module context.
 */
public final class StorageReaderFactory implements a.a.b_2<StorageReader> {
  private final AppModule module;

  public StorageReaderFactory(AppModule module) {
    this.module = module;
  }

  public StorageReader get() {
    return c.a(
        module.provideStorageReader(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static StorageReaderFactory create(AppModule module) {
    return new StorageReaderFactory(module);
  }
}
