package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.album.AlbumRepository;

/**
 * Supplies AlbumRepository through provideNotificationHelper. Each get() builds a new repository,
 * so callers wanting one shared instance must keep it.
 */
public final class NotificationHelperFactory implements dagger.internal.Factory<AlbumRepository> {
  private final AppModule module;

  public NotificationHelperFactory(AppModule module) {
    this.module = module;
  }

  public AlbumRepository get() {
    return Preconditions.checkNotNull(
        module.provideNotificationHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationHelperFactory create(AppModule module) {
    return new NotificationHelperFactory(module);
  }
}
