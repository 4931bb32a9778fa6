// Stand-in for ExoPlayer's DefaultExtractorsFactory (shrunk name c.c_2), which no registry here serves.
// The stand-in player extracts nothing, so it holds nothing.
package com.google.android.exoplayer2.c;

public final class c_2 {

    public c_2() {
    }
}
