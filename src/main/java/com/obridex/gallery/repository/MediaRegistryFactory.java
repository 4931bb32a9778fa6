package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.sync.watch.FolderMonitor;

/**
 * Supplies FolderMonitor via provideMediaRegistry. Every get() yields a distinct monitor, so keep
 * the result to reuse one.
 */
public final class MediaRegistryFactory implements dagger.internal.Factory<FolderMonitor> {
  private final AppModule module;

  public MediaRegistryFactory(AppModule module) {
    this.module = module;
  }

  public FolderMonitor get() {
    return Preconditions.checkNotNull(
        module.provideMediaRegistry(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaRegistryFactory create(AppModule module) {
    return new MediaRegistryFactory(module);
  }
}
