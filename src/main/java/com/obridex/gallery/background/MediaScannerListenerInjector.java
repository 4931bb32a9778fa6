/*
 * Static setters that assign MediaScannerListener's package-private fields directly, which is why
 * they share its package; each call overwrites whatever value the field held.
 */
package com.obridex.gallery.background;

import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;

/**
 * Fills MediaScannerListener's fields. register needs folderMonitor set first; onFileDeleted needs
 * mediaRepository.
 */
public final class MediaScannerListenerInjector {
  public static void setFolderMonitor(
      MediaScannerListener instance, FolderMonitor folderMonitor) {
    instance.folderMonitor = folderMonitor;
  }

  public static void setMediaRepository(
      MediaScannerListener instance, MediaRepository mediaRepository) {
    instance.mediaRepository = mediaRepository;
  }
}
