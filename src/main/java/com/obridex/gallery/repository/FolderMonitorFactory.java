/*
 * Dagger factory that supplies a FolderMonitor from AppModule on each get(), failing fast on null.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.sync.watch.FolderMonitor;

/**
 * Supplies FolderMonitor via provideFolderMonitor. Every get() yields a distinct monitor, so keep
 * the result to reuse one.
 */
public final class FolderMonitorFactory implements dagger.internal.Factory<FolderMonitor> {
  private final AppModule module;

  public FolderMonitorFactory(AppModule module) {
    this.module = module;
  }

  public FolderMonitor get() {
    // A null monitor from the module throws NullPointerException with the message below at the
    // point of injection.
    return Preconditions.checkNotNull(
        module.provideFolderMonitor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FolderMonitorFactory create(AppModule module) {
    return new FolderMonitorFactory(module);
  }
}
