// Stand-in for ExoPlayer's DefaultAllocator (shrunk name h.i), which no registry here serves. The
// stand-in player allocates nothing.
package com.google.android.exoplayer2.h;

public final class i {

    public i(boolean trimOnReset, int individualAllocationSize) {
    }
}
