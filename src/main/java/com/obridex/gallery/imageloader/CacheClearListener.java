/*
 * Declares the one callback a caller implements to learn that the clear has finished.
 */
package com.obridex.gallery.imageloader;

/**
 * Told on the main thread once ClearThumbCacheAsyncTask has cleared the thumbnail caches.
 */
public interface CacheClearListener {
    void onCacheCleared();
}
