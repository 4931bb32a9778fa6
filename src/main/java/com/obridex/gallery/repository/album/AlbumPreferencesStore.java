package com.obridex.gallery.repository.album;

import android.content.Context;
import android.content.SharedPreferences;

import com.obridex.gallery.model.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Store for persisting albums in SharedPreferences
 */
class AlbumPreferencesStore {

    /**
     * Each entry maps an album path to its name, so each path holds one album.
     */
    private final SharedPreferences prefs;

    AlbumPreferencesStore(Context context, String spName) {
        this.prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * @param path represents the album path (for instance: /storage/sdcard0/namecard)
     * @param name represents the album name (for instance: namecard)
     */
    protected Album createAlbum(String path, String name) {
        return new Album(path, name);
    }

    /**
     * @return a list of album instances built from the stored preferences
     */
    List<Album> getAllAlbums() {
        // Every stored value must be a String, or the cast fails. Album order is unspecified.
        Map<String, ?> hiddenAlbumsMap = prefs.getAll();
        List<Album> albums = new ArrayList<>();
        for (Map.Entry<String, ?> e : hiddenAlbumsMap.entrySet()) {
            String albumName = (String) e.getValue();
            String albumPath = e.getKey();
            albums.add(createAlbum(albumPath, albumName));
        }

        return albums;
    }

    public boolean containsAlbum(Album newAlbum) {
        return containsKey(newAlbum.getPath());
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    /**
     * Saving under an existing path overwrites its name. apply updates memory at once and writes
     * to disk in the background.
     */
    public void saveAlbum(Album album) {
        prefs.edit().putString(album.getPath(), album.getName()).apply();
    }

    public void deleteKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public void deleteAlbum(Album newAlbum) {
        deleteKey(newAlbum.getPath());
    }
}
