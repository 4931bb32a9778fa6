/*
 * Contract that each analytics backend implements; params may be null for events without
 * parameters.
 */
package com.obridex.gallery.analytics;

import android.os.Bundle;

interface EventTracker {
    void logEvent(String event, Bundle params);

    void recordException(Throwable e);
}
