// Stand-in for ExoPlayer's DefaultAllocator, which no registry here serves. The
// stand-in player allocates nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
