// Stand-in for ExoPlayer's Util, which no registry here serves. Only the user agent
// helper is used.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    /**
     * Returns a user agent made of the application name and the Android version.
     */
    public static String getUserAgent(Context context, String applicationName) {
        // This stub omits the app version and library tag that ExoPlayer's Util adds.
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
