// Stand-in for ExoPlayer's PlaybackParameters (shrunk name p), which no registry here serves. Only the
// type is used.
package com.google.android.exoplayer2;

public final class p {
}
