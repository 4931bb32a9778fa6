package com.obridex.gallery.model;

/**
 * Callback that is handed a MediaList through onMediaLoaded.
 */
public interface ChangeListener {
    void onMediaLoaded(MediaList media);
}
