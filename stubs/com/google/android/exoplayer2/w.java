// Stand-in for ExoPlayer's Timeline (shrunk name w), which no registry here serves. It holds a single
// seekable window of a fixed duration.
package com.google.android.exoplayer2;

public final class w {

    private final long durationMs;

    w(long durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * Returns the number of windows.
     */
    public int b() {
        return 1;
    }

    /**
     * Fills the given window with the window at the index and returns it.
     */
    public b_2 a(int windowIndex, b_2 window) {
        window.d = true;
        window.durationMs = durationMs;
        return window;
    }

    /**
     * Stand-in for Timeline.Window (shrunk name b_2).
     */
    public static final class b_2 {

        // Whether the window can be seeked.
        public boolean d;

        private long durationMs = v.TIME_UNSET;

        /**
         * Returns the window's duration in milliseconds.
         */
        public long b() {
            return durationMs;
        }
    }
}
