package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.albumlist.AlbumRepository;

/**
 * Both view model methods dereference this field, so it must be set before either is called.
 */
public final class RecentAlbumsViewModelInjector {
  public static void inject(RecentAlbumsViewModel instance, AlbumRepository recentAlbumsRepository) {
    instance.recentAlbumsRepository = recentAlbumsRepository;
  }
}
