// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which no registry
// serves. Events go to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * params may be null.
     */
    public void logEvent(String name, Bundle params) {
        // This only logs here, while Firebase Analytics queues the event for upload.
        Log.d(TAG, "logEvent " + name + (params != null ? " " + params : ""));
    }
}
