// Stand-in for ExoPlayer's SimpleExoPlayerView, which no registry here serves. A plain FrameLayout that
// shows nothing: it only keeps the player it is given, which may be null.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.v;

public class SimpleExoPlayerView extends FrameLayout {

    private boolean useController;
    private v player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setPlayer(v player) {
        this.player = player;
    }
}
