/*
 * Callback through which a recent-album row reports the album it shows when tapped.
 */
package com.obridex.gallery.view.main.stream.albums;

import com.obridex.gallery.model.Album;

interface OnAlbumClickListener {
    void onAlbumClick(Album album);
}
