/*
 * Sets the recent-albums repository that both RecentAlbumsViewModel methods read; it must be set
 * before either of them is called.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;

public final class RecentAlbumsViewModelInjector {
  public static void inject(RecentAlbumsViewModel instance, RecentAlbumsRepository recentAlbumsRepository) {
    instance.recentAlbumsRepository = recentAlbumsRepository;
  }
}
