package com.obridex.gallery.background;

import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;

/**
 * Sets MediaLoadTask's fields. callback must be set before execute, since onPreExecute uses it;
 * the scan and onPostExecute read the others.
 */
public final class MediaLoadTaskInjector {
  public static void setCallback(MediaLoadTask instance, SyncManager callback) {
    instance.callback = callback;
  }

  public static void setAlbumRepository(MediaLoadTask instance, AlbumMediaCounter albumRepository) {
    instance.albumRepository = albumRepository;
  }

  public static void setMediaMonitor(MediaLoadTask instance, StorageManager mediaMonitor) {
    instance.mediaMonitor = mediaMonitor;
  }

  public static void setMediaRepository(
      MediaLoadTask instance, MediaRepository mediaRepository) {
    instance.mediaRepository = mediaRepository;
  }
}
