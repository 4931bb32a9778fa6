/*
 * Holds the in-memory list of all media, a cache of built album listings, and a LiveData stream of
 * media events. upsertMedia, removeMedia and setFaved change the list or favourites and post
 * events on changes. LiveData's setValue must run on the main thread. getAlbum serves a cached
 * MediaList when its uri and sort match. Otherwise it starts an AlbumLoadTask on the shared
 * executor, and the result comes back through putAlbum, which caches it and subscribes it to
 * changes. Any non-null hidden-albums update empties the cache. Favourites live in a private
 * shared-preferences file keyed by media path.
 */
package com.obridex.gallery.repository.media;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.MediaLoadedListener;
import com.obridex.gallery.model.GalleryDirs;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaEvent;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.model.LastModifiedTracker;
import com.obridex.gallery.model.MediaState;
import com.obridex.gallery.repository.executor.ExecutorProvider;
import com.obridex.gallery.repository.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public final class MediaRepository {

    private final List<Media> media;
    private final LastModifiedTracker lastModifiedTracker;
    private final AlbumCache cache;
    private final MutableLiveData<MediaEvent> changes;
    Context context;
    ExecutorProvider executors;
    SettingsStore store;

    public MediaRepository() {
        // Injection has to come first because store is read below.
        GalleryAppBase.getAppInjector().inject(this);

        // 1000 is only the initial capacity, and the list grows past it.
        media = new ArrayList<>(1000);
        lastModifiedTracker = new LastModifiedTracker();
        cache = new AlbumCache();
        changes = new MutableLiveData<>();

        store.getHiddenAlbumsData().observeForever(albums -> {
            // clear any cached lists when the stored data changes
            if (albums != null) {
                clearCache();
            }
        });
    }

    /**
     * Determines whether a piece of media is considered favourited.
     */
    boolean isFaved(Media media) {
        // Read fresh from preferences on each call. A path that was never faved, or was unfaved
        // and so had its key removed, reads as false.
        return isFavedInPrefs(context, media.getPath());
    }

    private boolean isFavedInPrefs(Context ctx, String path) {
        return ctx
                .getSharedPreferences("prefs_faved_media", Context.MODE_PRIVATE)
                .getBoolean(path, false);
    }

    public MutableLiveData<MediaEvent> getChanges() {
        return changes;
    }

    /**
     * Compares the exact parent path, so media in nested folders are left out. Each call builds a
     * new list.
     */
    public List<Media> mediaOfAlbum(Album album) {
        List<Media> result = new ArrayList<>();
        String path = album.getPath();
        for (Media m : media) {
            if (m.getParentPath().equals(path)) {
                result.add(m);
            }
        }
        return result;
    }

    void putAlbum(Uri uri, MediaList data) {
        cache.put(uri, data);
        // The MediaList itself observes changes and so receives every later media event. getAlbum
        // detaches it again before replacing it.
        changes.observeForever(data);
    }

    private void loadAlbum(Uri uri, GallerySort sort, MediaLoadedListener callback) {
        // Each cache miss starts a new task. Two misses before the first task finishes load the
        // listing twice, and the later delivery overwrites the cache.
        AsyncTask<Void, Void, ?> task = new AlbumLoadTask(sort, callback, uri);
        task.executeOnExecutor(executors.getExecutor());
    }

    public void getAlbum(Uri uri, GallerySort sort, MediaLoadedListener callback) {
        // For album uris the cache holds only the last album list (see AlbumCache), so the uri
        // check below decides whether that list belongs to this album.
        MediaList data = cache.get(uri);
        if (data == null) {
            loadAlbum(uri, sort, callback);
        } else {
            // reuse the cached list only if both the uri and the sort match
            if (uri.equals(data.getUri()) && sort.equals(data.getSettings())) {
                // On a hit the callback runs synchronously on the caller's thread, before getAlbum
                // returns. On a miss it comes later, from AlbumLoadTask.
                callback.onMediaLoaded(data);
                return;
            }

            // The stale list is detached from changes and from its own listeners before a fresh
            // load replaces it in the cache.
            changes.removeObserver(data);
            data.clearListeners();
            loadAlbum(uri, sort, callback);
        }
    }

    public void removeMedia(Media media) {
        // remove uses equals. The DELETED event is posted even if the media was not in the list.
        this.media.remove(media);
        changes.setValue(new MediaEvent(MediaEvent.MediaAction.DELETED, media));
    }

    /**
     * Tracks the media; when publishing, an existing entry is replaced
     * (or a new one added) and the change is announced.
     */
    public void upsertMedia(Media media, boolean publish) {
        lastModifiedTracker.track(media);
        if (publish) {
            // find and replace
            int index = this.media.indexOf(media);
            if (index > -1) {
                this.media.set(index, media);
                this.changes.setValue(new MediaEvent(MediaEvent.MediaAction.UPDATED, media));
            } else {
                this.media.add(media);
                this.changes.setValue(new MediaEvent(MediaEvent.MediaAction.ADDED, media));
            }
        } else {
            // Without publish the media is appended with no duplicate check and no event.
            this.media.add(media);
        }
    }

    public void removeMediaByPath(String path) {
        Media discovered = null;
        // Only the first media with this path is removed.
        for (Media m : media) {
            if (path.equals(m.getPath())) {
                discovered = m;
                break;
            }
        }
        if (discovered != null) {
            removeMedia(discovered);
        }
    }

    public void replaceMedia(List<Media> newMedia) {
        // The contents are replaced in place, so holders of the list from getMedia see the new
        // items. No event is posted and the cache is not cleared.
        this.media.clear();
        this.media.addAll(newMedia);
    }

    public void setFaved(Media media, boolean faved) {
        // favourite media is held in shared preferences
        String path = media.getPath();
        SharedPreferences.Editor editor = context
                .getSharedPreferences("prefs_faved_media", Context.MODE_PRIVATE)
                .edit();
        if (faved) {
            editor.putBoolean(path, true);
        } else {
            editor.remove(path);
        }
        // apply writes to disk in the background, but later reads such as isFaved see the new
        // value at once.
        editor.apply();

        // additionally, publish the change
        MediaEvent.MediaAction action = faved ? MediaEvent.MediaAction.FAVED : MediaEvent.MediaAction.UNFAVED;
        changes.setValue(new MediaEvent(action, media));
    }

    public void clearCache() {
        cache.clear();
    }

    public MediaState getMediaState(String path) {
        boolean gallery = isInGalleryPath(path);
        boolean faved = isFavedInPrefs(context, path);
        return new MediaState(gallery, faved);
    }

    private boolean isInGalleryPath(String path) {
        return GalleryDirs.isInGallery(path);
    }

    public List<Media> getMedia() {
        // Returns the live list itself, and AlbumLoadTask captures it.
        return media;
    }
}
