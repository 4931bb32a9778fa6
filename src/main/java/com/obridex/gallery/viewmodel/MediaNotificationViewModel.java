/*
 * Exposes a media counter to the UI as an observable count, a one-off count and a way to reset it.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.repository.media.MediaCounter;

public final class MediaNotificationViewModel extends ViewModel {

    MediaCounter notificationRepository;

    public MediaNotificationViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public MutableLiveData<Integer> getNotificationCount() {
        return notificationRepository.getCount();
    }

    /**
     * This calls getMediaCount, not the getCount live data behind getNotificationCount, and
     * returns a plain int snapshot.
     */
    public int getUnreadCount() {
        return notificationRepository.getMediaCount();
    }

    public void clearNotifications() {
        notificationRepository.clear();
    }
}
