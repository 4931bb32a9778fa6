package com.obridex.gallery.view.darkroom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.video.VideoFragment;
import com.obridex.gallery.view.widget.FragmentCachePagerAdapter;

/**
 * Binds a single media to the pager
 */
class MediaPagerAdapter extends FragmentCachePagerAdapter {

  private final Media media;

  public MediaPagerAdapter(FragmentManager fm, Media media) {
    super(fm, 1);
    this.media = media;
  }

  // page fragment for the media
  @Override
  public Fragment getItem(int position) {

    String path = media.getPath();
    MediaFragment fragment = null;
    switch (media.getType()) {
      case VIDEO:
        // Videos open without a thumbnail load, so VideoFragment may start playback as soon as the
        // page is selected.
        fragment = VideoFragment.newInstance(media, position, false);
        break;
      case PHOTO:
        fragment = PhotoFragment.newInstance(media, position);
        break;
      case GIF:
        fragment = GifFragment.newInstance(media, position);
        break;
    }
    // The media path is the key, so pages for the same path share saved state.
    if (fragment != null) {
      fragment.setStateKey(path);
    }
    return fragment;
  }

  // page count
  @Override
  public int getCount() {
    return 1;
  }

  public Media getMedia() {
    return media;
  }
}
