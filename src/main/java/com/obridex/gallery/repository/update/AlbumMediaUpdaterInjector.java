/*
 * Static setters that place dependencies into AlbumMediaUpdater's package-private fields. Each
 * setter assigns the value it is given directly, with no checks.
 */
package com.obridex.gallery.repository.update;

public final class AlbumMediaUpdaterInjector {
   public static void setAlbumCovers(
      AlbumMediaUpdater instance,
      com.obridex.gallery.repository.album.AlbumCoverCache albumCovers) {
      instance.albumCovers = albumCovers;
   }

   public static void setAlbumMediaCounter(
      AlbumMediaUpdater instance,
      com.obridex.gallery.repository.album.AlbumMediaCounter albumMediaCounter) {
      instance.albumMediaCounter = albumMediaCounter;
   }

   public static void setRecentAlbumsRepository(
      AlbumMediaUpdater instance,
      com.obridex.gallery.repository.albumlist.RecentAlbumsRepository recentAlbumsRepository) {
      instance.recentAlbumsRepository = recentAlbumsRepository;
   }

   public static void setAlbums(
      AlbumMediaUpdater instance,
      com.obridex.gallery.repository.album.AlbumRepository albums) {
      // The AlbumRepository goes into the field named albums, which addMedia uses to find or add
      // the album for each item.
      instance.albums = albums;
   }

}
