package com.obridex.gallery.model;

import android.net.Uri;

/**
 * Listener with start, per-Uri result and finish callbacks.
 */
public interface UriLoadListener {
    void onStart();

    void onResult(Uri uri);

    void onFinish();
}
