/*
 * Single no-argument callback, visible only inside the settings package.
 */
package com.obridex.gallery.settings;

/**
 * Told on the main thread once ClearThumbCacheAsyncTask has cleared the thumbnail caches.
 */
interface ClearCacheCallback {
    void onCleared();
}
