/*
 * Stores albums exactly as its parent does, but each album it reads back is created with the
 * temporary flag set to true.
 */
package com.obridex.gallery.repository.album;

import android.content.Context;

import com.obridex.gallery.model.Album;

final class TemporaryAlbumStore extends AlbumPreferencesStore {

    TemporaryAlbumStore(Context context, String spName) {
        super(context, spName);
    }

    @Override
    protected Album createAlbum(String path, String albumName) {
        return new Album(path, albumName, true);
    }
}
