/*
 * Loads an album's media through SyncWaiter.runWhenSynced, after rewriting the album uri with the
 * stored filter for that album and the hidden-albums setting. It also reports per-item state and
 * sets favourites. loadMedia only wraps a raw Uri in GalleryUri and goes through queryMedia. The
 * listener, not a return value, receives the loaded media.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.net.Uri;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.MediaLoadedListener;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaState;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.sync.SyncWaiter;

public final class MediaViewModel extends ViewModel {

    SyncManager syncRepository;
    SettingsStore preferencesRepository;
    MediaRepository mediaRepository;

    public MediaViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public void loadMedia(Uri albumUri, GallerySort sort, MediaLoadedListener loadedListener) {
        queryMedia(new GalleryUri(albumUri), sort, loadedListener);
    }

    public void queryMedia(GalleryUri albumUri, GallerySort sort, MediaLoadedListener loadedListener) {
        new SyncWaiter(syncRepository).runWhenSynced(() -> {
            // The filter is looked up by albumUri.getAlbum() inside the deferred task, so the
            // value stored when the task runs is used, not the value at call time.
            GalleryUri.FilterType filterType = preferencesRepository.getMediaFilter(albumUri.getAlbum());

            // Rebuild the uri with the album's stored filter and the hidden-album setting
            GalleryUri galleryUri = new GalleryUri.Builder(albumUri)
                    .setFilter(filterType)
                    .setHidden(!preferencesRepository.isHiddenAlbumsVisible())
                    .build();

            // This uses the rebuilt uri, not albumUri. Its hidden flag is the inverse of the
            // visibility setting, so with hidden albums shown it is false.
            mediaRepository.getAlbum(galleryUri.getUri(), sort, loadedListener);
        });
    }

    public MediaState getMediaState(Media media) {
        return mediaRepository.getMediaState(media.getPath());
    }

    public void setFavourite(Media media, boolean favourite) {
        mediaRepository.setFaved(media, favourite);
    }
}
