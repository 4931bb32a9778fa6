// Stand-in for ExoPlayer's ExoPlaybackException, which no registry here serves. Only
// the type is used: the stand-in player never fails.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
