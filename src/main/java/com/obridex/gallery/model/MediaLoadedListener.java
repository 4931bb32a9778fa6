/*
 * Declares the single callback through which a finished media load delivers its list.
 */
package com.obridex.gallery.model;

/**
 * Callback that is handed a MediaList through onMediaLoaded.
 */
public interface MediaLoadedListener {
    void onMediaLoaded(MediaList media);
}
