// Stand-in for ExoPlayer's TrackGroupArray, which no registry here serves. Only the
// type is used.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
