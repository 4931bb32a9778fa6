package com.obridex.gallery.model;

/**
 * Callback that is handed an AlbumList through onChange.
 */
public interface ItemListener {

    void onChange(AlbumList media);
}
