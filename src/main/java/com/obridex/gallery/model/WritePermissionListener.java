/*
 * Callback with one method per outcome of a write check; only onWriteAccessRequired carries data,
 * the Uri concerned.
 */
package com.obridex.gallery.model;

import android.net.Uri;

/**
 * Listener told whether writing is permitted, needs access granted under the given storage root,
 * or is unavailable.
 */
public interface WritePermissionListener {
    void onWritePermitted();

    void onWriteAccessRequired(Uri uri);

    void onWriteUnavailable();
}
