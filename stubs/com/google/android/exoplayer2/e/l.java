// Stand-in for ExoPlayer's TrackGroupArray (shrunk name e.l), which no registry here serves. Only the
// type is used.
package com.google.android.exoplayer2.e;

public final class l {
}
