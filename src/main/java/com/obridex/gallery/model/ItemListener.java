package com.obridex.gallery.model;

/**
 * Callback that is handed an AlbumList through onAlbumsLoaded.
 */
public interface ItemListener {

    void onAlbumsLoaded(AlbumList media);
}
