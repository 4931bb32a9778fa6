/*
 * Loads thumbnails into image views and cancels them through a thumbnail repository, reports the
 * repository's state and size, and clears it. It also reads the SD-card badge setting from the
 * settings store.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.thumbnails.ThumbnailRepository;

public final class ThumbnailsViewModel extends ViewModel {

    SettingsStore preferencesRepository;
    ThumbnailRepository thumbnailRepository;

    public ThumbnailsViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public boolean isShowSdCardBadge() {
        return preferencesRepository.isThumbsShowSdcard();
    }

    /**
     * Only the media's path and modification date reach the repository, not the Media object.
     */
    public void loadThumbnail(Context context, Media media, ImageView view, RequestListener<String, Bitmap> requestListener) {
        // The listener is passed through untouched, so Glide's callbacks for this load reach the
        // caller.
        thumbnailRepository.load(context, media.getPath(), media.getLastModified(), view, requestListener);
    }

    /**
     * No request handle is kept here, so the ImageView given to loadThumbnail is what identifies
     * the load to cancel.
     */
    public void cancelThumbnail(ImageView view) {
        thumbnailRepository.cancel(view);
    }

    public LiveData<Boolean> getThumbnailState() {
        return thumbnailRepository.getState();
    }

    public long getCacheSize() {
        return thumbnailRepository.getSize();
    }

    public void clearThumbnails() {
        thumbnailRepository.clear();
    }
}
