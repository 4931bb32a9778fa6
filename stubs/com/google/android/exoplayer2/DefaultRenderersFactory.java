// Stand-in for ExoPlayer's DefaultRenderersFactory, which no registry here serves.
// The stand-in player renders nothing, so it holds nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public final class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
