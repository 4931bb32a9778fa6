// Stand-in for ExoPlayer's DefaultTrackSelector, which no registry here serves. The
// stand-in player selects no tracks, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    /**
     * The factory is ignored here, while ExoPlayer's selector uses it.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
