/*
 * Static setters that place dependencies into MediaModelBuilder's package-private fields. Each
 * setter writes the value it is given straight into one field, with no checks.
 */
package com.obridex.gallery.repository.scan;

public final class MediaModelBuilderInjector {
   /**
    * The AlbumCoverCache goes into the field named albumCoverStore, which storeModel uses to
    * replace all covers.
    */
   public static void setAlbumCoverStore(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.album.AlbumCoverCache albumCoverStore) {
      instance.albumCoverStore = albumCoverStore;
   }

   public static void setAlbumMediaCounter(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.album.AlbumMediaCounter albumMediaCounter) {
      instance.albumMediaCounter = albumMediaCounter;
   }

   public static void setAlbumRepository(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.album.AlbumRepository albumRepository) {
      instance.albumRepository = albumRepository;
   }

   public static void setMediaRepository(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.media.MediaRepository mediaRepository) {
      instance.mediaRepository = mediaRepository;
   }

   public static void setRecentAlbumsRepository(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.albumlist.RecentAlbumsRepository recentAlbumsRepository) {
      instance.recentAlbumsRepository = recentAlbumsRepository;
   }

   public static void setStorageManager(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.storage.StorageManager storageManager) {
      // buildModel passes storageManager on to each builder to resolve every path's Source, so it
      // must be set before scanning.
      instance.storageManager = storageManager;
   }

}
