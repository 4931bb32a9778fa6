// Stand-in for ExoPlayer's DefaultBandwidthMeter, which no registry here serves. The
// stand-in player measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
