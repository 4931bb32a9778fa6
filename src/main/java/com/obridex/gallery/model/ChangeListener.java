package com.obridex.gallery.model;

/**
 * Callback that is handed a MediaList through onChange.
 */
public interface ChangeListener {
    void onChange(MediaList media);
}
