// Stand-in for ExoPlayer's AdaptiveTrackSelection, which no registry here serves.
// Only its nested factory is made.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    /**
     * Stand-in for AdaptiveTrackSelection.Factory. It holds nothing.
     */
    public static final class Factory {

        /**
         * The bandwidth meter is ignored here, unlike ExoPlayer's factory, which uses it.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
