package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.sync.watch.FolderMonitor;

/**
 * Supplies FolderMonitor via provideMediaRegistry. Every get() yields a distinct monitor, so keep
 * the result to reuse one.
 */
public final class MediaRegistryFactory implements a.a.b_2<FolderMonitor> {
  private final AppModule module;

  public MediaRegistryFactory(AppModule module) {
    this.module = module;
  }

  public FolderMonitor get() {
    return c.a(
        module.provideMediaRegistry(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static MediaRegistryFactory create(AppModule module) {
    return new MediaRegistryFactory(module);
  }
}
