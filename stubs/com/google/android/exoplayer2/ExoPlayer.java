// Stand-in for ExoPlayer's ExoPlayer interface, which no registry here serves. Only its
// playback states and its nested event listener are used.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayer {

    // The playback states, with the values the app compares against.
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Stand-in for ExoPlayer.EventListener.
     */
    interface EventListener {

        // The timeline changed.
        void onTimelineChanged(Timeline timeline, Object manifest);

        // The tracks changed. The stand-in player never calls this.
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        // Loading started or stopped.
        void onLoadingChanged(boolean isLoading);

        // playWhenReady or the playback state changed.
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        // The repeat mode changed. The stand-in player never calls this.
        void onRepeatModeChanged(int repeatMode);

        // Playback failed. The stand-in player never calls this.
        void onPlayerError(ExoPlaybackException error);

        // The position jumped, as after a seek.
        void onPositionDiscontinuity();

        // The playback parameters changed. The stand-in player never calls this.
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
