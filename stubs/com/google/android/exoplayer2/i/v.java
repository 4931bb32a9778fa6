// Stand-in for ExoPlayer's Util (shrunk name i.v), which no registry here serves. Only the user agent
// helper is used.
package com.google.android.exoplayer2.i;

import android.content.Context;
import android.os.Build;

public final class v {

    /**
     * Returns a user agent made of the application name and the Android version.
     */
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
