package com.obridex.gallery.repository.scan;

/**
 * Static setters for MediaModelBuilder's package-private fields. Each overwrites its field
 * unconditionally. buildModel and storeModel dereference these, so all must be set before those
 * run.
 */
public final class MediaModelBuilderInjector {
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

   public static void setAlbumStore(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.album.AlbumRepository albumStore) {
      instance.albumStore = albumStore;
   }

   public static void setMediaListStore(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.media.MediaRepository mediaListStore) {
      instance.mediaListStore = mediaListStore;
   }

   public static void setMediaListener(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.albumlist.RecentAlbumsRepository mediaListener) {
      instance.mediaListener = mediaListener;
   }

   public static void setScanSession(
      MediaModelBuilder instance,
      com.obridex.gallery.repository.storage.StorageManager scanSession) {
      instance.scanSession = scanSession;
   }

}
