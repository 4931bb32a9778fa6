// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which no registry here serves.
// Nothing ever loads: loadAd only logs the request, isLoaded() is always false and show() does nothing.
// loadAd never reports a failure to the listener, because a listener that reloads on failure would then
// call loadAd again forever.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    // The listener is never called, since no ad ever loads.
    public void setAdListener(AdListener adListener) {
    }

    /**
     * This is always false here, while the Mobile Ads class returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, adUnitId + ": load requested, ads are not available in this build");
    }

    public void show() {
        Log.d(TAG, adUnitId + ": nothing to show");
    }
}
