// Stand-in for ExoPlayer's PlaybackParameters, which no registry here serves. Only the
// type is used.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
