/*
 * getAlbums reads the organise preference on every call, with no caching. A stored string set is
 * looked up as album ids. When no set has been stored, the album repository is searched by the
 * default media directory prefixes that MediaDefaults derives from storageManager.
 */
package com.obridex.gallery.repository.media;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.settings.MediaDefaults;
import com.obridex.gallery.repository.storage.StorageManager;

import java.util.List;
import java.util.Set;

/**
 * Provides the {@link Album}s chosen in the organise preference, falling back to the albums
 * of the default media directories.
 */
public final class AlbumsRepository {
    private final MutableLiveData<Object> changes;

    Context context;
    AlbumRepository albumRepository;
    MediaRepository mediaRepository;
    StorageManager storageManager;

    public AlbumsRepository() {
        GalleryAppBase.getAppInjector().inject(this);
        this.changes = new MutableLiveData<>();
    }

    private List<Album> loadAlbums(Context context) {
        String key = context.getString(R.string.pref_organise_albums);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The null default tells a never-saved preference apart from a saved empty set. An empty
        // set still goes to findAlbumsByIds and does not fall back to the defaults.
        Set<String> organisePatterns = preferences.getStringSet(key, null);

        List<Album> albums;
        if (organisePatterns == null) {
            Set<String> defaultPatterns = MediaDefaults.mediaDirectories(storageManager);
            albums = albumRepository.findAlbumsByPrefix(defaultPatterns);
        } else {
            albums = albumRepository.findAlbumsByIds(organisePatterns);
        }

        return albums;
    }

    public List<Album> getAlbums() {
        // Uses the injected context, not one given by the caller, so context must be set before
        // this is called.
        return loadAlbums(context);
    }
}
