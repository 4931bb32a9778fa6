package com.obridex.gallery.view.darkroom.video;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.c_2;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.e.l;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.g;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.h.i;
import com.google.android.exoplayer2.h.j;
import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.w;

/**
 * Plays videos through this service.
 * <p>
 * A single player is shared by all video displays.
 */
public final class VideoPlayerService extends Service {

  private static final String TAG = VideoPlayerService.class.getSimpleName();

  private final IBinder binder = new LocalBinder();

  private final IntervalGate seekThrottle = new IntervalGate(100);

  private v player;
  private PlaybackListener listener;
  private Handler handler;

  /**
   * The listener field must be set before the player reports state or timeline changes, since
   * these callbacks use it without a null check.
   */
  private q.a_2 playerListener = new q.a_2() {

    private final w.b_2 window = new w.b_2();

    @Override
    public void a() {

    }

    @Override
    public void a(boolean isLoading) {

    }

    @Override
    public void a(int playbackState) {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
      // Only two states are forwarded; all others are ignored.
      switch (playbackState) {
        case 3:
          if (playWhenReady) {
            listener.onPlaying();
          } else {
            listener.onPaused();
          }
          break;
        case 4:
          listener.onEnded();
          break;
      }
    }

    @Override
    public void a(l trackGroups, g trackSelections) {
    }

    @Override
    public void a(p parameters) {
    }

    @Override
    public void a(e_2 error) {
    }

    // Only the first window is inspected, and an initial progress of 0 is reported with its
    // duration.
    @Override
    public void a(w timeline, Object manifest) {
      if (timeline != null && timeline.b() > 0) {
        timeline.a(0, window);

        if (window.d) {

          long durationMs = window.b();
          // unknown duration
          if (durationMs == -9223372036854775807L) {
            durationMs = 0;
          }

          listener.onProgress(0, durationMs);
        }
      }
    }
  };

  private v createPlayer() {
    j bandwidthMeter = new j();
    com.google.android.exoplayer2.g.a_2.a_3 trackSelectionFactory =
        new com.google.android.exoplayer2.g.a_2.a_3(bandwidthMeter);
    com.google.android.exoplayer2.g.c trackSelector =
        new com.google.android.exoplayer2.g.c(trackSelectionFactory);

    i allocator = new i(true, 65536);
    c_2 loadControl = new c_2(allocator,
        15000,
        30000,
        100L,
        5000L);

    v newPlayer = g_2.a(new d_2(this),
        trackSelector,
        loadControl);

    // All players created here report through the one shared listener.
    newPlayer.a(playerListener);

    return newPlayer;
  }

  private void releasePlayer() {
    // Clearing the field makes the null-checked methods no-ops after release.
    if (player != null) {
      player.d();
      player.e();
      player = null;
    }
  }

  /**
   * Posts one progress report now and schedules itself again 50 ms later, so reports keep coming
   * until stopProgressUpdates clears the handler or the player is released. A loop already running
   * is stopped first, so only one runs.
   */
  private void startProgressUpdates() {
    stopProgressUpdates();
    if (player != null) {
      handler.post(() -> {
        // Checked again because the player may be released between posting and running.
        if (player != null) {
          long position = player.h();
          long duration = player.g();
          listener.onProgress(position, duration);
        }
      });

      handler.postDelayed(this::startProgressUpdates, 50);
    }
  }

  private void stopProgressUpdates() {
    // Removes every pending callback on this handler, not only the progress loop.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Calls within the throttle interval after the last accepted seek are dropped. The fraction is
   * clamped to 0..1 and scaled by the same value reported as duration, e.g. 0.25 of 60000 gives
   * 15000.
   */
  public void seekToFraction(float fraction) {
    if (player != null && seekThrottle.shouldTrigger(System.currentTimeMillis())) {
      fraction = Math.min(Math.max(0f, fraction), 1f);

      long seek = (long) (player.g() * fraction);

      player.a(seek);
    }
  }

  public void setPlayerView(SimpleExoPlayerView playerView) {
    playerView.setPlayer(player);
  }

  /**
   * Needs the player created in onCreate; it is used here without a null check.
   */
  public void prepare(SimpleExoPlayerView playerView, Uri uri, boolean autoPlay, boolean muted) {
    Log.d(TAG, "prepare: " + uri);
    player.d();
    player.a(false);
    player.a(0L);
    playerView.setPlayer(player);

    com.google.android.exoplayer2.h.l dataSourceFactory = new com.google.android.exoplayer2.h.l(this,
        com.google.android.exoplayer2.i.v.a(this, "Darkroom"), null);

    // This is the MediaSource representing the media to be played.
    com.google.android.exoplayer2.e.c videoSource =
        new com.google.android.exoplayer2.e.c(uri,
            dataSourceFactory,
            new com.google.android.exoplayer2.c.c_2(),
            null,
            null);

    player.a(autoPlay);
    // Resetting the throttle lets the first seek on new media go through at once.
    seekThrottle.reset();
    // Volume is 0 when muted and 1 otherwise; mute and unmute use the same two values.
    player.a(muted ? 0.0f : 1.0f);
    player.a(videoSource);

    startProgressUpdates();
  }

  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }

  public boolean isPlaying() {
    return player != null && (player.a() == 3 && player.b());
  }

  public void resume() {
    Log.d(TAG, "resume: ");

    if (player != null) {
      seekThrottle.reset();
      // The state reported as ended gets an extra call with 0 before playback is requested again.
      if (player.a() == 4) {
        player.a(0L);
      }
      player.a(true);
    }
    startProgressUpdates();
  }

  public void pause() {
    Log.d(TAG, "pause: ");
    // Progress stops before the player call, so no report arrives after a pause.
    stopProgressUpdates();
    if (player != null) {
      player.a(false);
    }
  }

  public void setVolume(float volume) {
    player.a(volume);
  }

  public void mute() {
    player.a(0.0f);
  }

  public void unmute() {
    player.a(1.0f);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onCreate() {
    Log.d(TAG, "onCreate: ");
    super.onCreate();
    // Progress reports run on the main thread, so listeners may update views directly.
    this.handler = new Handler(Looper.getMainLooper());
    this.player = createPlayer();
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "onDestroy: ");
    super.onDestroy();
    // Pending progress posts are cleared before release so none runs against the released player.
    handler.removeCallbacksAndMessages(null);
    releasePlayer();
  }

  /**
   * Hands out the service object itself, so only clients in the same process can use it.
   */
  class LocalBinder extends Binder {
    VideoPlayerService getService() {
      return VideoPlayerService.this;
    }
  }
}
