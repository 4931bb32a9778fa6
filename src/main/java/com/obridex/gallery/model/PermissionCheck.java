/*
 * Result of a permission check: a non-null uri means permission is required for it, a null uri
 * means permitted, and the status constructor carries no uri.
 */
package com.obridex.gallery.model;

import android.net.Uri;

public final class PermissionCheck {
    private final Status status;
    private final Uri uri;

    public PermissionCheck(Uri uri) {
        status = uri != null ? Status.PERMISSION_REQUIRED : Status.PERMITTED;
        this.uri = uri;
    }

    public PermissionCheck(Status status) {
        this.status = status;
        this.uri = null;
    }

    public Status getStatus() {
        return status;
    }

    public Uri getUri() {
        return uri;
    }

    public enum Status {
        PERMITTED,
        PERMISSION_REQUIRED,
        PERMISSION_UNAVAILABLE
    }
}
