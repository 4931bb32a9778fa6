/*
 * Sets up the mobile ads SDK and builds one interstitial ad wrapper, only for a license that is
 * not premium and at most once per controller. The ad is created here but never requested, so
 * callers must call loadAd on it before show can display anything.
 */
package com.obridex.gallery.repository.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.obridex.gallery.R;
import com.obridex.gallery.repository.license.License;

/**
 * Initialises mobile ads once and holds the interstitial ad for non-premium apps.
 */
public final class AdController {

    private static final String LOG_TAG = "AdController";

    private final Context context;
    private boolean initialised;
    private InterstitialAdWrapper interstitialAd;

    public AdController(Context context) {
        this.context = context;
    }

    public InterstitialAdWrapper getInterstitialAd() {
        return interstitialAd;
    }

    public void initialise(License license) {
        if (!initialised) {
            // The flag is set before the license is checked, so a first call with a premium
            // license keeps ads off for good and getInterstitialAd keeps returning null.
            initialised = true;
            if (!license.isPremium()) {
                Log.d(LOG_TAG, "initialise mobile ads for non-premium app");
                String adMobApiKey = context.getString(R.string.admob_publisher_id);
                MobileAds.initialize(context, adMobApiKey);

                String interstitialUnitId = context.getString(R.string.ad_darkroom_main_interstitial);
                interstitialAd = new InterstitialAdWrapper(context, interstitialUnitId);
            }
        }
    }
}
