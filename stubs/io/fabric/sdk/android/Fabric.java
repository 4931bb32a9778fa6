package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric's kit setup (io.fabric.sdk.android.Fabric), which no registry serves. It
 * only writes the kits it is given to logcat.
 */
public final class Fabric {

    private static final String TAG = "Fabric";
    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        for (Object kit : kits) {
            Log.d(TAG, "with " + kit.getClass().getSimpleName());
        }
        return instance;
    }
}
