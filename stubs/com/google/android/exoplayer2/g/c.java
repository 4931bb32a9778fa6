// Stand-in for ExoPlayer's DefaultTrackSelector (shrunk name g.c), which no registry here serves. The
// stand-in player selects no tracks, so it holds nothing.
package com.google.android.exoplayer2.g;

public final class c {

    public c(a_2.a_3 trackSelectionFactory) {
    }
}
