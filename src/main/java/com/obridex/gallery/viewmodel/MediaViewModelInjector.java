/*
 * Sets MediaViewModel's three repository fields, one overload each, chosen by argument type.
 * queryMedia needs all three: the sync manager to defer the work, the settings store for the
 * filter and hidden flag, and the media repository to load.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.sync.SyncManager;

public final class MediaViewModelInjector {
  public static void inject(MediaViewModel instance, MediaRepository mediaRepository) {
    instance.mediaRepository = mediaRepository;
  }

  public static void inject(MediaViewModel instance, SettingsStore preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void inject(MediaViewModel instance, SyncManager syncRepository) {
    instance.syncRepository = syncRepository;
  }
}
