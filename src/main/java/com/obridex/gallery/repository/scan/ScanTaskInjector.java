/*
 * Static setters that place dependencies into ScanTask's package-private fields. Each setter
 * assigns the value it is given directly, with no checks, and ScanTask's constructor triggers them
 * through the app injector.
 */
package com.obridex.gallery.repository.scan;

import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;

public final class ScanTaskInjector {
   public static void setAlbumMediaCounter(
      ScanTask instance,
      AlbumMediaCounter albumMediaCounter) {
      instance.albumMediaCounter = albumMediaCounter;
   }

   public static void setMediaRepository(
      ScanTask instance,
      MediaRepository mediaRepository) {
      instance.mediaRepository = mediaRepository;
   }

   public static void setStorageManager(
      ScanTask instance,
      StorageManager storageManager) {
      instance.storageManager = storageManager;
   }

   public static void setSyncManager(
      ScanTask instance, SyncManager syncManager) {
      // syncManager is read in onPreExecute and finishScan, so it must be set before the task
      // executes.
      instance.syncManager = syncManager;
   }

}
