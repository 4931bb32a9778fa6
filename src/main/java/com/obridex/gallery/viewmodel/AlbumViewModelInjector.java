/*
 * Assigns each of AlbumViewModel's four package-private repository fields through its own
 * overload, picked by the argument's type. getSortedAlbums needs both the sync manager and the
 * album repository set, while getAlbumCover uses the cover cache and, on a miss, only the album
 * itself.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.album.AlbumCoverCache;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.sync.SyncManager;

public final class AlbumViewModelInjector {
  public static void inject(AlbumViewModel instance, AlbumCoverCache albumCoverRepository) {
    instance.albumCoverRepository = albumCoverRepository;
  }

  public static void inject(AlbumViewModel instance, AlbumMediaCounter albumStatsRepository) {
    instance.albumStatsRepository = albumStatsRepository;
  }

  public static void inject(AlbumViewModel instance, AlbumRepository albumRepository) {
    instance.albumRepository = albumRepository;
  }

  public static void inject(AlbumViewModel instance, SyncManager syncRepository) {
    instance.syncRepository = syncRepository;
  }
}
