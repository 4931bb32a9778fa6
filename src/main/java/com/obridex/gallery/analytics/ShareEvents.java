/*
 * Reports a share action with the number of items and their content type together in one Bundle.
 */
package com.obridex.gallery.analytics;

import android.os.Bundle;

public final class ShareEvents {

    private final EventDispatcher dispatcher;

    protected ShareEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void shareMedia(int count, String contentType) {
        Bundle bundle = new Bundle();
        // count is stored as a double, like every number the dispatcher sends, so sharing 4 items
        // reports 4.0.
        bundle.putDouble("count", count);
        bundle.putString("content_type", contentType);
        dispatcher.track("share_media", bundle);
    }

}
