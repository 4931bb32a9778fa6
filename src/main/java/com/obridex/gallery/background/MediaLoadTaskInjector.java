package com.obridex.gallery.background;

import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;

/**
 * Sets MediaLoadTask's fields. syncManager must be set before execute, since onPreExecute uses it;
 * the scan and onPostExecute read the others.
 */
public final class MediaLoadTaskInjector {
  public static void setSyncManager(MediaLoadTask instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  public static void setAlbumMediaCounter(MediaLoadTask instance, AlbumMediaCounter albumMediaCounter) {
    instance.albumMediaCounter = albumMediaCounter;
  }

  public static void setStorageManager(MediaLoadTask instance, StorageManager storageManager) {
    instance.storageManager = storageManager;
  }

  public static void setMediaRepository(
      MediaLoadTask instance, MediaRepository mediaRepository) {
    instance.mediaRepository = mediaRepository;
  }
}
