// Stand-in for ExoPlayer's TrackSelectionArray, which no registry here serves. Only
// the type is used.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
