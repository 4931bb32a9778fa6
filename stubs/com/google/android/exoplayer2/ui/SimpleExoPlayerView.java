// Stand-in for ExoPlayer's SimpleExoPlayerView, which no registry here serves. A plain FrameLayout that
// shows nothing and ignores the player it is given, which may be null.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setUseController(boolean useController) {
    }

    /**
     * The player is ignored here, while ExoPlayer's view attaches it and shows its video.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
