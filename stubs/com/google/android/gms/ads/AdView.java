// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which no registry here serves.
// An empty FrameLayout: loadAd only records the request, and no ad is ever shown in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest request) {
        this.lastRequest = request;
        Log.d(TAG, "load requested, ads are not available in this build");
    }
}
