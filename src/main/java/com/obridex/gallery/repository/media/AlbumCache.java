/*
 * Caches MediaList results by uri. Every uri in the albums section maps to one shared key, so only
 * the most recently put album list is kept, and get for any album uri returns that list whichever
 * album it was built for. MediaRepository.getAlbum compares the list's own uri before reusing it.
 */
package com.obridex.gallery.repository.media;

import android.net.Uri;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.MediaList;

import java.util.HashMap;
import java.util.Map;

final class AlbumCache {
    private final Map<Uri, MediaList> cache = new HashMap<>();
    private final Uri cachedAlbumUri;

    AlbumCache() {
        // all album listings share this single cache key
        Album cachedAlbum = new Album("@cached_album", "");
        GalleryUri.Builder builder = new GalleryUri.Builder(cachedAlbum);
        cachedAlbumUri = builder.build().getUri();
    }

    /**
     * A GalleryUri is built on each call only to read the section. Uris of other sections are
     * their own key.
     */
    private Uri resolveKey(Uri uri) {
        GalleryUri g = new GalleryUri(uri);
        if (GalleryUri.Section.ALBUMS == g.getSection()) {
            // substitute with the cached album key
            return this.cachedAlbumUri;
        }

        return uri;
    }

    public MediaList get(Uri uri) {
        Uri key = resolveKey(uri);
        return cache.get(key);
    }

    void clear() {
        this.cache.clear();
    }

    public void put(Uri uri, MediaList data) {
        Uri key = resolveKey(uri);
        this.cache.put(key, data);
    }
}
