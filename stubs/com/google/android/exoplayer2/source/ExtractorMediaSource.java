// Stand-in for ExoPlayer's ExtractorMediaSource, which no registry here serves. The
// stand-in player reads nothing from the media, so it holds nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * This stub ignores every constructor argument, while ExoPlayer's source loads media from the uri.
 */
public final class ExtractorMediaSource {

    /**
     * The app passes null for the event handler and the event listener.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
    }
}
