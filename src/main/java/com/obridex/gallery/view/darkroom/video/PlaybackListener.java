/*
 * Callbacks a video player uses to report progress, play, pause and end.
 */
package com.obridex.gallery.view.darkroom.video;

public interface PlaybackListener {

  void onProgress(long position, long duration);

  void onPlaying();

  void onPaused();

  void onEnded();

}
