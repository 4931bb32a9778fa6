// Stand-in for ExoPlayer's SimpleExoPlayer, which no registry here serves. It decodes
// and shows nothing: it only moves through the playback states and reports them to its listeners, so
// the app's own player logic runs. Every prepared source lasts DURATION_MS and is seekable. The
// position advances with SystemClock.uptimeMillis while playing, and reaching the end moves to the
// ended state. Listener calls are posted to the main thread, as the real player delivers them.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

public final class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    // Nothing is decoded, so every source gets this fixed duration.
    static final long DURATION_MS = 10000L;

    private interface Event {
        void send(EventListener listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable endReached = this::onEndReached;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private Timeline timeline;
    // The position at positionTimeMs; while playing, the time since then is added.
    private long positionMs;
    private long positionTimeMs;

    SimpleExoPlayer() {
    }

    /**
     * Adds a listener.
     */
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Prepares the source: reports loading, then the timeline, then the ready state.
     */
    public void prepare(ExtractorMediaSource source) {
        Log.d(TAG, "prepare");
        handler.removeCallbacks(endReached);
        timeline = new Timeline(DURATION_MS);
        positionMs = 0;
        positionTimeMs = SystemClock.uptimeMillis();
        final Timeline preparedTimeline = timeline;
        post(listener -> listener.onLoadingChanged(true));
        changeState(STATE_BUFFERING);
        post(listener -> listener.onTimelineChanged(preparedTimeline, null));
        post(listener -> listener.onLoadingChanged(false));
        // Reaches READY inside this call, so getPlaybackState reads READY right after prepare. The
        // real player reads BUFFERING there until loading ends.
        changeState(STATE_READY);
        scheduleEnd();
    }

    /**
     * Sets whether to play when ready.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            positionTimeMs = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            final int currentState = state;
            post(listener -> listener.onPlayerStateChanged(playWhenReady, currentState));
            scheduleEnd();
        }
    }

    /**
     * Returns whether to play when ready.
     */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Returns the playback state.
     */
    public int getPlaybackState() {
        return state;
    }

    /**
     * Seeks to a position in milliseconds. A seek from the ended state makes the player ready again.
     */
    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (timeline != null) {
            position = Math.min(position, DURATION_MS);
        }
        this.positionMs = position;
        positionTimeMs = SystemClock.uptimeMillis();
        if (state == STATE_ENDED) {
            changeState(STATE_READY);
        }
        post(listener -> listener.onPositionDiscontinuity());
        scheduleEnd();
    }

    /**
     * Sets the volume, from 0 (muted) to 1. Nothing is heard either way, so it is only logged.
     */
    public void setVolume(float volume) {
        Log.d(TAG, "volume " + volume);
    }

    /**
     * Returns the duration, or TIME_UNSET while nothing is prepared.
     */
    public long getDuration() {
        return timeline != null ? DURATION_MS : C.TIME_UNSET;
    }

    /**
     * Returns the current position in milliseconds.
     */
    public long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.uptimeMillis() - positionTimeMs;
        }
        return timeline != null ? Math.min(position, DURATION_MS) : position;
    }

    /**
     * Stops playback and forgets the source.
     */
    public void stop() {
        handler.removeCallbacks(endReached);
        timeline = null;
        positionMs = 0;
        positionTimeMs = SystemClock.uptimeMillis();
        changeState(STATE_IDLE);
    }

    /**
     * Releases the player: no listener is called after this.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        timeline = null;
        state = STATE_IDLE;
    }

    private void changeState(int newState) {
        if (state != newState) {
            state = newState;
            final boolean currentPlayWhenReady = playWhenReady;
            post(listener -> listener.onPlayerStateChanged(currentPlayWhenReady, newState));
        }
    }

    /**
     * While playing, schedules the move to the ended state for when the position reaches the end.
     */
    private void scheduleEnd() {
        handler.removeCallbacks(endReached);
        if (state == STATE_READY && playWhenReady && timeline != null) {
            handler.postDelayed(endReached, DURATION_MS - getCurrentPosition());
        }
    }

    private void onEndReached() {
        positionMs = DURATION_MS;
        positionTimeMs = SystemClock.uptimeMillis();
        changeState(STATE_ENDED);
    }

    private void post(final Event event) {
        handler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                event.send(listener);
            }
        });
    }
}
