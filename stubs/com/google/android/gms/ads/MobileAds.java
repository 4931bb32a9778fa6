// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), which no registry here serves.
// It only logs: no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private static final String TAG = "MobileAds";

    public static void initialize(Context context, String applicationId) {
        // This only logs here, while the real call starts the Mobile Ads SDK.
        Log.d(TAG, "initialize " + applicationId + ": ads are not available in this build");
    }
}
