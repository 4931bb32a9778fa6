package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.album.AlbumRepository;

/**
 * Supplies AlbumRepository through provideNotificationHelper. Each get() builds a new repository,
 * so callers wanting one shared instance must keep it.
 */
public final class NotificationHelperFactory implements a.a.b_2<AlbumRepository> {
  private final AppModule module;

  public NotificationHelperFactory(AppModule module) {
    this.module = module;
  }

  public AlbumRepository get() {
    return c.a(
        module.provideNotificationHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static NotificationHelperFactory create(AppModule module) {
    return new NotificationHelperFactory(module);
  }
}
