/*
 * Measures wall-clock time from construction and logs it at debug level, labelled with the
 * caller's simple class name and a message.
 */
package com.obridex.gallery.analytics;

import android.util.Log;

public final class Stopwatch {

    private static final String tag = "Stopwatch";

    private final long startTimeMillis;

    public Stopwatch() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void logElapsed(Object object, String message) {
        // Each call measures from construction, not from the previous call, so calls made at 50 ms
        // and 120 ms report 50 and 120.
        long elapsedMillis = System.currentTimeMillis() - startTimeMillis;
        Log.d(tag, object.getClass().getSimpleName() + " (" + message + ") took: " + elapsedMillis + " ms");
    }
}
