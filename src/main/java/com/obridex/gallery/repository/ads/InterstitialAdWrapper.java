/*
 * Wraps one interstitial ad unit so that, after a first explicit loadAd, it keeps itself loaded:
 * its listener requests a new ad whenever one is closed or fails to load. show displays an ad only
 * once it has finished loading and otherwise just logs.
 */
package com.obridex.gallery.repository.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdWrapper {

    private static final String LOG_TAG = "InterstitialAdWrapper";

    private InterstitialAd interstitialAd;

    InterstitialAdWrapper(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // The listener is the only place that reloads on its own, and it fires only after some
        // load has been started, which is why the constructor alone never fetches an ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                log("onAdClosed");
                // Requesting again as soon as the ad closes gets the next one ready for a later
                // show.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("onAdFailedToLoad");
                loadAd();
            }
        });
    }

    private void log(String message) {
        // Each log line starts with the ad unit id, so messages from several wrappers can be told
        // apart.
        Log.d(LOG_TAG, interstitialAd.getAdUnitId() + " " + message);
    }

    public boolean isAdLoaded() {
        return interstitialAd.isLoaded();
    }

    public void loadAd() {
        log("load");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        if (interstitialAd.isLoaded()) {
            log("show");
            interstitialAd.show();
        } else {
            log("show failed due to ad not loaded");
        }
    }
}
