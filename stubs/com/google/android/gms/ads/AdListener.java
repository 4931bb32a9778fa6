// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which no registry here serves.
// Callers override the methods they want; the stand-in ads never call them, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
