// Stand-in for ExoPlayer's DefaultDataSourceFactory (shrunk name h.l), which no registry here serves.
// The stand-in player opens no data source, so it holds nothing.
package com.google.android.exoplayer2.h;

import android.content.Context;

public final class l {

    /**
     * The app passes null for the transfer listener.
     */
    public l(Context context, String userAgent, Object listener) {
    }
}
