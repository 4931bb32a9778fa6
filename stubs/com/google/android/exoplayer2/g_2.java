// Stand-in for ExoPlayer's ExoPlayerFactory (shrunk name g_2), which no registry here serves.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.c;

public final class g_2 {

    /**
     * Makes a new player. The stand-in player uses none of the parts handed in.
     */
    public static v a(d_2 renderersFactory, c trackSelector, c_2 loadControl) {
        return new v();
    }
}
