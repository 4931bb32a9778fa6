// Stand-in for ExoPlayer's DefaultDataSourceFactory, which no registry here serves.
// The stand-in player opens no data source, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    /**
     * The app passes null for the transfer listener.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, Object listener) {
    }
}
