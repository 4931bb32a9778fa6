// Stand-in for ExoPlayer's DefaultBandwidthMeter (shrunk name h.j), which no registry here serves. The
// stand-in player measures nothing.
package com.google.android.exoplayer2.h;

public final class j {

    public j() {
    }
}
