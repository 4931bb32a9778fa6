// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), which no registry serves.
// Exceptions go to logcat instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
