/*
 * Bound service that owns one SimpleExoPlayer, created in onCreate and released in onDestroy, and
 * drives it for whichever player view is attached. Clients bind, get the service from LocalBinder,
 * call setListener, then prepare a URI into a view; resume, pause, seek and volume calls then act
 * on that same player. Player events and a 50 ms progress loop both run on the main thread and
 * report to the one listener. That listener must be set before prepare or resume, because those
 * callbacks use it without a null check. pause and onDestroy stop the progress loop.
 */
package com.obridex.gallery.view.darkroom.video;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Plays videos through this service.
 * <p>
 * A single player is shared by all video displays.
 */
public final class VideoPlayerService extends Service {

  private static final String TAG = VideoPlayerService.class.getSimpleName();

  /**
   * Returned for every bind; getService hands back this service instance directly.
   */
  private final IBinder binder = new LocalBinder();

  /**
   * Limits how often seekToFraction acts. It is reset in prepare and resume.
   */
  private final IntervalGate seekThrottle = new IntervalGate(100);

  private SimpleExoPlayer player;
  /**
   * The single receiver of playback events; setListener replaces any previous one.
   */
  private PlaybackListener listener;
  private Handler handler;

  private ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {

    // Reused for each timeline change instead of allocating a new window per event.
    private final Timeline.Window window = new Timeline.Window();

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // READY reports playing or paused depending on playWhenReady, and ENDED reports the end. The
      // buffering and idle states report nothing.
      switch (playbackState) {
        case ExoPlayer.STATE_READY:
          if (playWhenReady) {
            listener.onPlaying();
          } else {
            listener.onPaused();
          }
          break;
        case ExoPlayer.STATE_ENDED:
          listener.onEnded();
          break;
      }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
      // Only the first window is read. For a seekable window the listener gets position 0 and the
      // duration: a 90 s clip gives onProgress(0, 90000), and an unknown duration gives 0 instead
      // of C.TIME_UNSET.
      if (timeline != null && timeline.getWindowCount() > 0) {
        timeline.getWindow(0, window);

        if (window.isSeekable) {

          long durationMs = window.getDurationMs();
          // unknown duration
          if (durationMs == C.TIME_UNSET) {
            durationMs = 0;
          }

          listener.onProgress(0, durationMs);
        }
      }
    }
  };

  private SimpleExoPlayer createPlayer() {
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    AdaptiveTrackSelection.Factory trackSelectionFactory =
        new AdaptiveTrackSelection.Factory(bandwidthMeter);
    DefaultTrackSelector trackSelector =
        new DefaultTrackSelector(trackSelectionFactory);

    // The allocator trims memory on reset, and the load control keeps 15 to 30 seconds buffered.
    // Playback starts once 100 ms is buffered, or 5 s after a rebuffer.
    DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
    DefaultLoadControl loadControl = new DefaultLoadControl(allocator,
        15000,
        30000,
        100L,
        5000L);

    SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
        trackSelector,
        loadControl);

    // The event listener is attached once per player, so it keeps receiving events across every
    // prepare.
    newPlayer.addListener(playerListener);

    return newPlayer;
  }

  private void releasePlayer() {
    // Stops and releases the player, then clears the field so the progress runnable and the
    // null-checked methods see no player.
    if (player != null) {
      player.stop();
      player.release();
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
      // The player is checked again inside the runnable because the runnable runs later, when the
      // player may already be released. Unlike onTimelineChanged, an unknown duration is passed on
      // here as C.TIME_UNSET.
      handler.post(() -> {
        if (player != null) {
          long position = player.getCurrentPosition();
          long duration = player.getDuration();
          listener.onProgress(position, duration);
        }
      });

      handler.postDelayed(this::startProgressUpdates, 50);
    }
  }

  private void stopProgressUpdates() {
    // Clears every pending callback and message on the handler, which in this class carries only
    // progress work.
    handler.removeCallbacksAndMessages(null);
  }

  public void seekToFraction(float fraction) {
    // Example: with a 60000 ms duration, a fraction of 0.25 seeks to 15000 ms, and 1.3 is clamped
    // to 1 and seeks to the end. Calls the throttle rejects are dropped, not delayed.
    if (player != null && seekThrottle.shouldTrigger(System.currentTimeMillis())) {
      fraction = Math.min(Math.max(0f, fraction), 1f);

      long seek = (long) (player.getDuration() * fraction);

      player.seekTo(seek);
    }
  }

  /**
   * Attaches the given view to the shared player.
   */
  public void setPlayerView(SimpleExoPlayerView playerView) {
    playerView.setPlayer(player);
  }

  /**
   * Needs the player created in onCreate. The player is stopped and rewound, and the view
   * attached, before the new source is built, so the previous video no longer drives the view.
   */
  public void prepare(SimpleExoPlayerView playerView, Uri uri, boolean autoPlay, boolean muted) {
    Log.d(TAG, "prepare: " + uri);
    player.stop();
    player.setPlayWhenReady(false);
    player.seekTo(0L);
    playerView.setPlayer(player);

    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
        Util.getUserAgent(this, "Darkroom"), null);

    // This is the MediaSource representing the media to be played.
    ExtractorMediaSource videoSource =
        new ExtractorMediaSource(uri,
            dataSourceFactory,
            new DefaultExtractorsFactory(),
            null,
            null);

    // playWhenReady is set before prepare, so with autoPlay on, playback begins as soon as enough
    // is buffered. Muted maps to volume 0, otherwise full volume.
    player.setPlayWhenReady(autoPlay);
    seekThrottle.reset();
    player.setVolume(muted ? 0.0f : 1.0f);
    player.prepare(videoSource);

    // Progress reports start even when autoPlay is false, so position and duration keep flowing
    // while paused.
    startProgressUpdates();
  }

  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }

  public boolean isPlaying() {
    // True only when the player is ready and asked to play; buffering, idle, ended or paused all
    // give false.
    return player != null && (player.getPlaybackState() == ExoPlayer.STATE_READY && player.getPlayWhenReady());
  }

  public void resume() {
    Log.d(TAG, "resume: ");

    if (player != null) {
      seekThrottle.reset();
      // An ended video seeks back to the start before playback is requested again.
      if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
        player.seekTo(0L);
      }
      player.setPlayWhenReady(true);
    }
    // Restarts the progress loop even when there is no player; startProgressUpdates then posts
    // nothing.
    startProgressUpdates();
  }

  public void pause() {
    Log.d(TAG, "pause: ");
    // Pending progress reports are removed before playback pauses.
    stopProgressUpdates();
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  public void setVolume(float volume) {
    // Like mute and unmute, this uses the player without a null check, so it applies only between
    // onCreate and onDestroy.
    player.setVolume(volume);
  }

  public void mute() {
    player.setVolume(0.0f);
  }

  public void unmute() {
    player.setVolume(1.0f);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onCreate() {
    Log.d(TAG, "onCreate: ");
    super.onCreate();
    // A main-looper handler, so progress reports run on the UI thread, the same thread that
    // creates the player here and receives its events.
    this.handler = new Handler(Looper.getMainLooper());
    this.player = createPlayer();
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "onDestroy: ");
    super.onDestroy();
    // Pending progress posts are removed before the player is released.
    handler.removeCallbacksAndMessages(null);
    releasePlayer();
  }

  /**
   * Gives clients in the same process a direct reference to the service. getService is
   * package-private.
   */
  class LocalBinder extends Binder {
    VideoPlayerService getService() {
      return VideoPlayerService.this;
    }
  }
}
