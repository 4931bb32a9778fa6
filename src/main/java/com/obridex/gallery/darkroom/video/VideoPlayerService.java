/*
 * Runs a single ExoPlayer inside a bound service that same-process clients reach through
 * LocalBinder. Clients call prepare with a view and a URI, then drive playback with resume, pause,
 * seekToFraction and the mute calls. Player events and a main-thread polling loop both feed one
 * PositionListener, which is called without a null check, so it must be set before prepare. The
 * loop starts in prepare and resume, and stops in pause and onDestroy, which both clear the shared
 * handler.
 */
package com.obridex.gallery.darkroom.video;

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
 * Bound service that owns the ExoPlayer instance.
 */
public final class VideoPlayerService extends Service {
  private static final String TAG = VideoPlayerService.class.getSimpleName();

  private final IBinder binder = new LocalBinder();
  /**
   * Seeks go through only when this allows them. prepare and resume reset it, so no state from the
   * previous source or pause is kept.
   */
  private final SeekThrottle seekThrottle = new SeekThrottle(100);

  SimpleExoPlayer player;
  private Handler handler;
  PositionListener listener;

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onCreate() {
    Log.d(TAG, "onCreate: ");
    super.onCreate();
    // Uses the main looper, so progress reports reach the listener on the UI thread.
    handler = new Handler(Looper.getMainLooper());
    player = createPlayer();
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "onDestroy: ");
    super.onDestroy();
    // Clears the progress loop before release, so the loop stops re-posting itself.
    handler.removeCallbacksAndMessages(null);
    releasePlayer();
  }

  public void setListener(PositionListener listener) {
    this.listener = listener;
  }

  private SimpleExoPlayer createPlayer() {
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    DefaultAllocator loadControlAllocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
    // The arguments after the allocator are, in milliseconds: the minimum buffer, the maximum
    // buffer, the buffer needed to start playing and the buffer needed to resume after a rebuffer.
    DefaultLoadControl loadControl = new DefaultLoadControl(
        loadControlAllocator,
        15000,
        30000,
        100L,
        5000L);
    final SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);
    newPlayer.addListener(playerListener);
    return newPlayer;
  }

  private void releasePlayer() {
    if (player != null) {
      player.stop();
      player.release();
      // Cleared so that isPlaying, resume, pause and seekToFraction skip their player calls.
      player = null;
    }
  }

  public void prepare(SimpleExoPlayerView playerView, Uri path, boolean playWhenReady, boolean dontAutoPlay) {
    Log.d(TAG, "prepare: " + path);
    // Stops and rewinds the reused player first, so nothing from the previous source plays while
    // the new one loads.
    player.stop();
    player.setPlayWhenReady(false);
    player.seekTo(0);
    playerView.setPlayer(player);

    DefaultDataSourceFactory dataSourceFactory =
        new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Darkroom"), null);
    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    ExtractorMediaSource mediaSource = new ExtractorMediaSource(path, dataSourceFactory, extractorsFactory, null, null);
    // Set before prepare, so a true value starts playback as soon as enough is buffered.
    player.setPlayWhenReady(playWhenReady);
    seekThrottle.reset();
    // dontAutoPlay only mutes. Whether playback starts depends on playWhenReady alone.
    player.setVolume(dontAutoPlay ? 0 : 1);
    player.prepare(mediaSource);
    // Starts the position loop. Until the timeline arrives, the reported duration may still be
    // C.TIME_UNSET.
    postProgressUpdates();
  }

  public void attachView(SimpleExoPlayerView playerView) {
    playerView.setPlayer(player);
  }

  public boolean isPlaying() {
    // Returns false while buffering or ended, even when play was requested.
    return player != null
        && player.getPlaybackState() == ExoPlayer.STATE_READY
        && player.getPlayWhenReady();
  }

  public void resume() {
    Log.d(TAG, "resume: ");
    if (player != null) {
      seekThrottle.reset();
      // Rewinds after the end, because setting play-when-ready alone leaves an ended player ended.
      if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
        player.seekTo(0);
      }
      player.setPlayWhenReady(true);
    }
    // Runs even without a player, because postProgressUpdates checks for null itself.
    postProgressUpdates();
  }

  public void pause() {
    Log.d(TAG, "pause: ");
    cancelProgressUpdates();
    if (player != null) {
      player.setPlayWhenReady(false);
    }
  }

  public void seekToFraction(float percent) {
    // Refused calls are dropped, not queued.
    if (player != null && seekThrottle.shouldSeek(System.currentTimeMillis())) {
      percent = Math.min(Math.max(0, percent), 1);
      long duration = player.getDuration();
      // An unknown duration, while the player prepares, seeks to the start.
      if (duration == C.TIME_UNSET) {
        duration = 0;
      }
      // For example, 0.25 on a 60000 ms video seeks to 15000 ms. An input of 1.4 is clamped to 1
      // and seeks to 60000.
      long position = (long) (percent * duration);
      player.seekTo(position);
    }
  }

  public void mute() {
    player.setVolume(0);
  }

  public void unmute() {
    player.setVolume(1);
  }

  // Reports the position now and re-posts itself until the handler is cleared.
  final void postProgressUpdates() {
    if (player != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            listener.updatePosition(position, duration);
          }
        }
      });

      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          postProgressUpdates();
        }
      }, 50);
    }
  }

  private void cancelProgressUpdates() {
    // Removes every pending runnable on this handler, so both the report and the re-post stop.
    handler.removeCallbacksAndMessages(null);
  }

  private ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener() {

    private final Timeline.Window window = new Timeline.Window();

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
      // prepare always sets one source, so window 0 is the video.
      if (timeline != null && timeline.getWindowCount() > 0) {
        timeline.getWindow(0, window);
        if (window.isSeekable) {
          long duration = window.getDurationMs();
          // An unknown duration is reported as zero.
          if (duration == C.TIME_UNSET) {
            duration = 0;
          }
          // Resets the UI to position 0 once the length is known. Non-seekable sources report
          // nothing here.
          listener.updatePosition(0, duration);
        }
      }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      switch (playbackState) {
        case ExoPlayer.STATE_ENDED:
          listener.onEnded();
          break;
        case ExoPlayer.STATE_IDLE:
          break;
        case ExoPlayer.STATE_BUFFERING:
          break;
        case ExoPlayer.STATE_READY:
          // READY fires for both playing and paused, so playWhenReady decides which callback the
          // listener gets.
          if (playWhenReady) {
            listener.onPlaying();
          }
          else {
            listener.onPaused();
          }
          break;
      }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
  };

  public class LocalBinder extends Binder {
    public VideoPlayerService getService() {
      return VideoPlayerService.this;
    }
  }

}
