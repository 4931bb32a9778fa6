// Stand-in for ExoPlayer's ExtractorMediaSource (shrunk name e.c), which no registry here serves. The
// stand-in player reads nothing from the media, so it holds nothing.
package com.google.android.exoplayer2.e;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.c.c_2;
import com.google.android.exoplayer2.h.l;

public final class c {

    /**
     * The app passes null for the event handler and the event listener.
     */
    public c(Uri uri, l dataSourceFactory, c_2 extractorsFactory, Handler eventHandler,
            Object eventListener) {
    }
}
