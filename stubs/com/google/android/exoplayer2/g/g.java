// Stand-in for ExoPlayer's TrackSelectionArray (shrunk name g.g), which no registry here serves. Only
// the type is used.
package com.google.android.exoplayer2.g;

public final class g {
}
