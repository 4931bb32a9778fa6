// Stand-in for ExoPlayer's AdaptiveTrackSelection (shrunk name g.a_2), which no registry here serves.
// Only its nested factory is made.
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.h.j;

public final class a_2 {

    /**
     * Stand-in for AdaptiveTrackSelection.Factory (shrunk name a_3). It holds nothing.
     */
    public static final class a_3 {

        public a_3(j bandwidthMeter) {
        }
    }
}
