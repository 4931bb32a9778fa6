// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which no registry here serves.
// An empty FrameLayout: loadAd only logs the request, and no ad is ever shown in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only logs here, while the Mobile Ads AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "load requested, ads are not available in this build");
    }
}
