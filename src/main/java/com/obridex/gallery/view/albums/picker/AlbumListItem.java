/*
 * Picker row wrapping one album, which the adapter binds and matches by equals.
 */
package com.obridex.gallery.view.albums.picker;

import com.obridex.gallery.model.Album;

class AlbumListItem implements AlbumPickerRow {
    private final Album album;

    public AlbumListItem(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }
}
