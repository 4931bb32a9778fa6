// Stand-in for ExoPlayer's C, its constants, which no registry here serves. Only the
// constants the app and the stand-in player use are declared.
package com.google.android.exoplayer2;

public final class C {

    // The duration reported while nothing is prepared.
    public static final long TIME_UNSET = -9223372036854775807L;

    // The size of each buffer segment.
    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;

    private C() {
    }
}
