/*
 * Loads one album listing off the main thread. The constructor fills the injected repositories and
 * captures the repository's media list. doInBackground builds a filtered, sorted MediaList for the
 * uri, and onPostExecute passes it to deliver, which caches it in MediaRepository and hands it to
 * the listener. The listener is held weakly, so a pending task does not keep it from being
 * collected.
 */
package com.obridex.gallery.repository.media;

import android.net.Uri;
import android.os.AsyncTask;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.MediaLoadedListener;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaFilter;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.repository.album.AlbumRepository;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AlbumLoadTask extends AsyncTask<Void, Void, MediaList> {

    private final WeakReference<MediaLoadedListener> callback;
    private final GalleryUri query;
    private final Uri uri;
    private final List<Media> media;
    private final GallerySort sort;
    AlbumRepository albumRepository;
    MediaRepository repository;

    AlbumLoadTask(GallerySort sort, MediaLoadedListener callback, Uri uri) {
        // Injection has to come first because the next line reads repository.
        GalleryAppBase.getAppInjector().inject(this);

        // getMedia returns the repository's own list, so this task holds the live list, not a
        // snapshot.
        this.media = repository.getMedia();
        this.uri = uri;
        this.query = new GalleryUri(uri);
        this.sort = sort;
        this.callback = new WeakReference<>(callback);
    }

    @Override
    protected MediaList doInBackground(Void... nothing) {
        return loadAlbum();
    }

    @Override
    protected void onPostExecute(MediaList data) {
        deliver(data);
    }

    /**
     * A null return makes deliver skip both the caching and the callback.
     */
    protected MediaList loadAlbum() {
        // bail out now if no callback exists
        if (callback.get() == null) {
            return null;
        }

        // faved is true only for the FAVES section.
        boolean faved = GalleryUri.Section.FAVES.equals(query.getSection());
        MediaFilters filters = new MediaFilters();
        // buildFilter throws IllegalArgumentException for an unknown filter or section, or for an
        // album uri without a path, and here that happens on the executor thread.
        MediaFilter filter = filters.buildFilter(query, albumRepository, repository);
        long timestamp = System.currentTimeMillis();

        return new MediaList(uri, media, filter, sort, timestamp, faved);
    }

    protected void deliver(MediaList result) {
        if (result == null) {
            return;
        }

        // The result is cached even if the listener has been collected by now.
        repository.putAlbum(this.uri, result);

        // the listener may have been collected meanwhile, so the weak reference is read again
        MediaLoadedListener listener = callback.get();
        if (listener != null) {
            listener.onMediaLoaded(result);
        }
    }
}
