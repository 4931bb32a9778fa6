/*
 * Result of a storage permission check. With the Uri constructor, no Uri means PERMITTED and a Uri
 * means PERMISSION_REQUIRED, with the Uri kept.
 */
package com.obridex.gallery.model;

import android.net.Uri;

public final class PermissionResult {
    public static enum Result {
        PERMITTED,
        PERMISSION_REQUIRED,
        PERMISSION_UNAVAILABLE
    }

    private final Result result;
    private final Uri uri;

    public PermissionResult(Uri uri) {
        this.result = uri == null ? Result.PERMITTED : Result.PERMISSION_REQUIRED;
        this.uri = uri;
    }

    /**
     * Takes the status as given, with no Uri, e.g. for PERMISSION_UNAVAILABLE; getUri then returns
     * null.
     */
    public PermissionResult(Result result) {
        this.result = result;
        this.uri = null;
    }

    public Result getResult() {
        return result;
    }

    public Uri getUri() {
        return uri;
    }

}
