// Stand-in for ExoPlayer's Timeline, which no registry here serves. It holds a single
// seekable window of a fixed duration.
package com.google.android.exoplayer2;

public final class Timeline {

    private final long durationMs;

    Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * Returns the number of windows.
     */
    public int getWindowCount() {
        return 1;
    }

    /**
     * Fills the given window with the window at the index and returns it.
     */
    public Window getWindow(int windowIndex, Window window) {
        // windowIndex is ignored in this stub, unlike ExoPlayer's Timeline, which fills the window
        // at that index.
        window.isSeekable = true;
        window.durationMs = durationMs;
        return window;
    }

    /**
     * Stand-in for Timeline.Window.
     */
    public static final class Window {

        // Whether the window can be seeked.
        public boolean isSeekable;

        private long durationMs = C.TIME_UNSET;

        /**
         * Returns the window's duration in milliseconds.
         */
        public long getDurationMs() {
            return durationMs;
        }
    }
}
