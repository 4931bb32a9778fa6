// Stand-in for ExoPlayer's ExoPlayer interface (shrunk name q), which no registry here serves. Only its
// nested event listener is used.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.e.l;
import com.google.android.exoplayer2.g.g;

public interface q {

    /**
     * Stand-in for ExoPlayer.EventListener (shrunk name a_2).
     */
    interface a_2 {

        // The timeline changed.
        void a(w timeline, Object manifest);

        // The tracks changed. The stand-in player never calls this.
        void a(l trackGroups, g trackSelections);

        // Loading started or stopped.
        void a(boolean isLoading);

        // playWhenReady or the playback state changed.
        void a(boolean playWhenReady, int playbackState);

        // The repeat mode changed. The stand-in player never calls this.
        void a(int repeatMode);

        // Playback failed. The stand-in player never calls this.
        void a(e_2 error);

        // The position jumped, as after a seek.
        void a();

        // The playback parameters changed. The stand-in player never calls this.
        void a(p playbackParameters);
    }
}
