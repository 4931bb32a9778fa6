package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;

/**
 * The overloads set separate fields. isShowSdCardBadge needs the settings store; the other methods
 * need the thumbnail repository.
 */
public final class ThumbnailsViewModelInjector {
  public static void inject(ThumbnailsViewModel instance, SettingsStore preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void inject(ThumbnailsViewModel instance, ThumbnailRepository thumbnailRepository) {
    instance.thumbnailRepository = thumbnailRepository;
  }
}
