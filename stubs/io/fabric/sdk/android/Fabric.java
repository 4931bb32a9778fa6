// Stand-in for Fabric's kit setup (io.fabric.sdk.android.Fabric), which no registry serves. It only
// writes the kits it is given to logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            // This only logs, while Fabric's with() also starts each kit.
            Log.d(TAG, "with " + kit.getClass().getSimpleName());
        }
    }
}
