/*
 * Dagger factory that asks AppModule for a RecentAlbumsRepository on every get() and verifies it
 * is not null.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;

/**
 * Supplies the RecentAlbumsRepository via provideRecentAlbumsRepository. Every get() builds a new
 * one from the same module context.
 */
public final class RecentAlbumsRepositoryFactory implements dagger.internal.Factory<RecentAlbumsRepository> {
  private final AppModule module;

  public RecentAlbumsRepositoryFactory(AppModule module) {
    this.module = module;
  }

  public RecentAlbumsRepository get() {
    // The module's repository passes straight through; a null return throws NullPointerException
    // with the message below at injection time.
    return Preconditions.checkNotNull(
        module.provideRecentAlbumsRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RecentAlbumsRepositoryFactory create(AppModule module) {
    return new RecentAlbumsRepositoryFactory(module);
  }
}
