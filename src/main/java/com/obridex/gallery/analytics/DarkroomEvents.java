/*
 * Reports darkroom events through the shared dispatcher; imageLoadError builds its own Bundle so
 * that a message and a preview flag travel together.
 */
package com.obridex.gallery.analytics;

import android.os.Bundle;

public final class DarkroomEvents {

    private final EventDispatcher dispatcher;

    protected DarkroomEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.logEvent("darkroom_start");
    }

    public void imageLoadError(Exception e, boolean preview) {
        // A null exception sends an empty message instead of failing. A non-null exception with no
        // message still yields null here.
        String message = e != null ? e.getMessage() : "";
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("preview", preview);
        dispatcher.track("darkroom_image_load_error", bundle);
    }

    public void setMaxBrightness(boolean value) {
        dispatcher.logEventWithFlag("darkroom_set_max_brightness", "value", value);
    }
}
