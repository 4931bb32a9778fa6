// Stand-in for ExoPlayer's ExoPlaybackException (shrunk name e_2), which no registry here serves. Only
// the type is used: the stand-in player never fails.
package com.google.android.exoplayer2;

public final class e_2 extends Exception {
}
