// Stand-in for ExoPlayer's DefaultRenderersFactory (shrunk name d_2), which no registry here serves.
// The stand-in player renders nothing, so it holds nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public final class d_2 {

    public d_2(Context context) {
    }
}
