/*
 * Writes every event to the debug log and every exception to the error log with its stack trace,
 * under the LogcatTracker tag.
 */
package com.obridex.gallery.analytics;

import android.os.Bundle;
import android.util.Log;

final class LogcatTracker implements EventTracker {

    private static final String tag = "LogcatTracker";

    @Override
    public void logEvent(String event, Bundle bundle) {
        if (bundle == null) {
            Log.d(tag, "logEvent: " + event);
        } else {
            // The Bundle's own toString renders its keys and values.
            Log.d(tag, "logEvent: " + event + ", bundle = [" + bundle + "]");
        }
    }

    @Override
    public void recordException(Throwable e) {
        Log.e(tag, "Exception thrown:", e);
    }
}
