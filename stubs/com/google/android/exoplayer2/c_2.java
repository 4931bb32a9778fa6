// Stand-in for ExoPlayer's DefaultLoadControl (shrunk name c_2), which no registry here serves. The
// stand-in player buffers nothing, so it holds nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.h.i;

public final class c_2 {

    public c_2(i allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs,
            long bufferForPlaybackAfterRebufferMs) {
    }
}
