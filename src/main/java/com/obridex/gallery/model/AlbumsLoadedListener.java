/*
 * Declares the single callback through which a finished album load delivers its result.
 */
package com.obridex.gallery.model;

/**
 * Callback that is handed an AlbumList through onAlbumsLoaded.
 */
public interface AlbumsLoadedListener {

    void onAlbumsLoaded(AlbumList albums);
}
