/*
 * One pager page for a video. It shows a thumbnail image and, while the page is selected, a player
 * view through which the host's shared VideoPlayerFragment plays the file. Playback starts only
 * when both mediaSelected and contentLoaded are true: onActivated checks contentLoaded, and when
 * the thumbnail finishes after selection the listener calls onActivated again. Deactivation
 * removes and detaches the player view, so the next selection builds a new one. As the
 * PlaybackListener, the page reveals the view on the first real progress and restarts the video at
 * the end when looping is on.
 */
package com.obridex.gallery.view.darkroom.video;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.obridex.gallery.R;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.MediaFragment;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

/**
 * Show large video file
 */
public class VideoFragment extends MediaFragment implements PlaybackListener {

  /**
   * Shows the thumbnail and acts as the click target. Its Glide request is cancelled in
   * onDestroyView.
   */
  private ImageView imageView;

  /**
   * Set while this page is selected
   */
  private boolean mediaSelected;

  /**
   * Set only between onActivated and onDeactivated. It is null otherwise, or when the fragment had
   * no view to add it to.
   */
  private SimpleExoPlayerView playerView;
  private PreferencesViewModel preferencesModel;
  private ThumbnailsViewModel thumbnailsModel;

  /**
   * Set once the thumbnail has loaded, failed or is not needed, so playback may start
   */
  private boolean contentLoaded;

  /**
   * The argument keys must match the ones read in onCreateView and by MediaFragment.
   */
  public static VideoFragment newInstance(Media media,
                                          int position,
                                          boolean loadThumbnail) {
    VideoFragment fragment = new VideoFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("media", media);
    arguments.putInt("page-index", position);
    arguments.putBoolean("load-thumb", loadThumbnail);
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Starts playback once the thumbnail is loaded
   */
  private final RequestListener<String, Bitmap> thumbnailListener = new RequestListener<String, Bitmap>() {

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
      // contentLoaded is set before selection is checked, so a page selected later still plays
      // when onActivated runs. Returning false lets Glide go on to set the bitmap as usual.
      contentLoaded = true;
      if (mediaSelected) {
        VideoFragment.this.onActivated(getMedia());
      }
      return false;
    }

    // A failed thumbnail leaves the page without a picture, but the video can still play.
    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
      return onResourceReady(null, model, target, false, isFirstResource);
    }
  };

  private SimpleExoPlayerView createPlayerView() {
    ViewGroup container = (ViewGroup) getView();
    if (container != null) {

      // Built in code with the player's own controller turned off, and stretched to fill the page.
      SimpleExoPlayerView view = new SimpleExoPlayerView(getActivity());
      view.setUseController(false);
      view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      VideoPlayerFragment fragment = getMediaHost().getVideoController();
      // If the shared player is already playing, the new view is shown at once. Otherwise it stays
      // invisible, so the thumbnail remains until onProgress sees a position past 0.
      boolean visible = fragment != null && fragment.isPlaying();
      view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      container.addView(view);
      return view;
    }
    return null;
  }

  @Override
  public void onProgress(long position, long duration) {
    // Acts only while the view is hidden. A report at position 0 keeps it hidden; the first report
    // past 0 shows it.
    if (playerView != null && playerView.getVisibility() != View.VISIBLE) {
      if (position > 0) {
        playerView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  protected void onActivated(Media media) {
    mediaSelected = true;
    if (contentLoaded) {
      VideoPlayerFragment playerFragment = getMediaHost().getVideoController();
      if (playerFragment != null) {

        // A fresh view is added on each selection; onDeactivated removes it, so each selection
        // adds only one.
        playerView = createPlayerView();
        if (playerView != null) {
          // The media path is parsed as a URI and handed over with the current autoplay and mute
          // preferences. This fragment receives the playback callbacks.
          Uri uri = Uri.parse(getMedia().getPath());
          boolean autoPlay = this.preferencesModel.isVideoAutoPlay();
          boolean muted = this.preferencesModel.isVideoMuted();
          playerFragment.play(playerView, uri, autoPlay, muted, this);
        }
      }
    }
  }

  @Override
  protected void onDeactivated(Media media) {
    // A thumbnail that arrives after this no longer starts playback on the hidden page.
    mediaSelected = false;
    // Removes the view from the page and detaches it from the player fragment, then clears the
    // field so the next onActivated starts from a fresh view.
    if (playerView != null) {
      ViewGroup parent = (ViewGroup) getView();
      if (parent != null) {
        parent.removeView(playerView);
      }

      VideoPlayerFragment playerFragment = getMediaHost().getVideoController();
      if (playerFragment != null) {
        playerFragment.detachView(playerView);
      }
      playerView = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both view models are scoped to this fragment through ViewModelProviders.of(this).
    this.preferencesModel = ViewModelProviders.of(this).get(PreferencesViewModel.class);
    this.thumbnailsModel = ViewModelProviders.of(this).get(ThumbnailsViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dark_room_video, container, false);

    this.imageView = (ImageView) view.findViewById(R.id.image_view);
    this.imageView.setOnClickListener(v -> getMediaHost().onMediaClicked(getMedia()));

    // When isLocalSource is false, the error text is shown and contentLoaded is never set, so
    // selecting the page never starts playback.
    if (isLocalSource()) {
      Bundle params = getArguments();
      // Missing arguments count as no thumbnail. Without a thumbnail the page is ready at once, so
      // the next onActivated plays directly. If the context is null, the thumbnail is not
      // requested and contentLoaded stays false.
      boolean loadThumbnail = (params != null && params.getBoolean("load-thumb"));
      if (loadThumbnail) {

        Context context = getContext();
        if (context != null) {
          thumbnailsModel.loadThumbnail(context, getMedia(), imageView, thumbnailListener);
        }

      } else {
        contentLoaded = true;
      }
    } else {
      view.findViewById(R.id.text_view_error).setVisibility(View.VISIBLE);
    }

    // Needed for onOptionsItemSelected to receive the external-play item.
    setHasOptionsMenu(true);
    return view;
  }

  @Override
  public void onDestroyView() {
    // Cancels the thumbnail request tied to imageView before the base class tears the view down.
    thumbnailsModel.cancelThumbnail(imageView);
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Pauses the shared in-app player before handing the video to an external app. It still
    // returns the superclass result, so the item is not reported as consumed here.
    if (item.getItemId() == R.id.action_video_play_external) {
      //we must stop current player
      VideoPlayerFragment playerFragment = getMediaHost().getVideoController();
      if (playerFragment != null) {
        playerFragment.pausePlayback();
      }

      ExternalVideoOpener opener = new ExternalVideoOpener();
      Context context = getContext();

      if (context != null) {
        opener.open(context, getMedia());
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The play and pause states need no change on this page.
   */
  @Override
  public void onPlaying() {

  }

  @Override
  public void onPaused() {

  }

  /**
   * The context check skips looping once the fragment is detached. Otherwise, with the loop
   * preference on, the player fragment is asked to resume.
   */
  @Override
  public void onEnded() {
    // start playback again if enabled
    if (getContext() != null && this.preferencesModel.isVideoLoop()) {
      VideoPlayerFragment playerFragment = getMediaHost().getVideoController();
      if (playerFragment != null) {
        playerFragment.resumePlayback();
      }
    }
  }
}
