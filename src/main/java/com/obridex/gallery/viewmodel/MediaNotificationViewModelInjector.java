/*
 * Sets the media counter that every MediaNotificationViewModel method dereferences; none of them
 * works while it is unset.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.media.MediaCounter;

public final class MediaNotificationViewModelInjector {
  public static void inject(MediaNotificationViewModel instance, MediaCounter notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
