// Stand-in for ExoPlayer's SimpleExoPlayer (shrunk name v), which no registry here serves. It decodes
// and shows nothing: it only moves through the playback states and reports them to its listeners, so
// the app's own player logic runs. Every prepared source lasts DURATION_MS and is seekable. The
// position advances with SystemClock.uptimeMillis while playing, and reaching the end moves to the
// ended state. Listener calls are posted to the main thread, as the real player delivers them.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.e.c;

import java.util.ArrayList;
import java.util.List;

public final class v {

    private static final String TAG = "v";

    // The playback states, with the values the app compares against.
    static final int STATE_IDLE = 1;
    static final int STATE_BUFFERING = 2;
    static final int STATE_READY = 3;
    static final int STATE_ENDED = 4;

    // The duration reported while nothing is prepared.
    static final long TIME_UNSET = -9223372036854775807L;

    // Nothing is decoded, so every source gets this fixed duration.
    static final long DURATION_MS = 10000L;

    private interface Event {
        void send(q.a_2 listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<q.a_2> listeners = new ArrayList<>();
    private final Runnable endReached = this::onEndReached;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private w timeline;
    // The position at positionTimeMs; while playing, the time since then is added.
    private long positionMs;
    private long positionTimeMs;

    v() {
    }

    /**
     * Adds a listener.
     */
    public void a(q.a_2 listener) {
        listeners.add(listener);
    }

    /**
     * Prepares the source: reports loading, then the timeline, then the ready state.
     */
    public void a(c source) {
        Log.d(TAG, "prepare");
        handler.removeCallbacks(endReached);
        timeline = new w(DURATION_MS);
        positionMs = 0;
        positionTimeMs = SystemClock.uptimeMillis();
        final w preparedTimeline = timeline;
        post(listener -> listener.a(true));
        changeState(STATE_BUFFERING);
        post(listener -> listener.a(preparedTimeline, null));
        post(listener -> listener.a(false));
        changeState(STATE_READY);
        scheduleEnd();
    }

    /**
     * Sets whether to play when ready.
     */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = h();
            positionTimeMs = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            final int currentState = state;
            post(listener -> listener.a(playWhenReady, currentState));
            scheduleEnd();
        }
    }

    /**
     * Returns whether to play when ready.
     */
    public boolean b() {
        return playWhenReady;
    }

    /**
     * Returns the playback state.
     */
    public int a() {
        return state;
    }

    /**
     * Seeks to a position in milliseconds. A seek from the ended state makes the player ready again.
     */
    public void a(long positionMs) {
        long position = Math.max(0, positionMs);
        if (timeline != null) {
            position = Math.min(position, DURATION_MS);
        }
        this.positionMs = position;
        positionTimeMs = SystemClock.uptimeMillis();
        if (state == STATE_ENDED) {
            changeState(STATE_READY);
        }
        post(listener -> listener.a());
        scheduleEnd();
    }

    /**
     * Sets the volume, from 0 (muted) to 1. Nothing is heard either way, so it is only logged.
     */
    public void a(float volume) {
        Log.d(TAG, "volume " + volume);
    }

    /**
     * Returns the duration, or TIME_UNSET while nothing is prepared.
     */
    public long g() {
        return timeline != null ? DURATION_MS : TIME_UNSET;
    }

    /**
     * Returns the current position in milliseconds.
     */
    public long h() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.uptimeMillis() - positionTimeMs;
        }
        return timeline != null ? Math.min(position, DURATION_MS) : position;
    }

    /**
     * Stops playback and forgets the source.
     */
    public void d() {
        handler.removeCallbacks(endReached);
        timeline = null;
        positionMs = 0;
        positionTimeMs = SystemClock.uptimeMillis();
        changeState(STATE_IDLE);
    }

    /**
     * Releases the player: no listener is called after this.
     */
    public void e() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        timeline = null;
        state = STATE_IDLE;
    }

    private void changeState(int newState) {
        if (state != newState) {
            state = newState;
            final boolean currentPlayWhenReady = playWhenReady;
            post(listener -> listener.a(currentPlayWhenReady, newState));
        }
    }

    /**
     * While playing, schedules the move to the ended state for when the position reaches the end.
     */
    private void scheduleEnd() {
        handler.removeCallbacks(endReached);
        if (state == STATE_READY && playWhenReady && timeline != null) {
            handler.postDelayed(endReached, DURATION_MS - h());
        }
    }

    private void onEndReached() {
        positionMs = DURATION_MS;
        positionTimeMs = SystemClock.uptimeMillis();
        changeState(STATE_ENDED);
    }

    private void post(final Event event) {
        handler.post(() -> {
            for (q.a_2 listener : new ArrayList<>(listeners)) {
                event.send(listener);
            }
        });
    }
}
