/*
 * Picks the menu options for a pager item from its media type and from whether its media id is
 * nonzero. Seven option sets are built once in the constructor. The same instances are handed out
 * on every call, so all callers share them.
 */
package com.obridex.gallery.view.darkroom;

import com.obridex.gallery.model.Media;

/**
 * Encapsulate logic to show/hide menu items
 */
final class DarkRoomOptionsProvider {

  private final DarkRoomOptions defaultOptions;

  private final DarkRoomOptions photoOptions;
  private final DarkRoomOptions allPhotoOptions;

  private final DarkRoomOptions videoOptions;
  private final DarkRoomOptions allVideoOptions;

  private final DarkRoomOptions gifOptions;
  private final DarkRoomOptions allGifOptions;

  DarkRoomOptionsProvider() {
    // All flags false and no action. Used for anything that is not a Media, or whose type is not
    // matched.
    defaultOptions = new DarkRoomOptions.DarkRoomOptionsBuilder().build();

    // The restricted sets still show print. Photos keep the edit action, videos keep play, pause
    // and the play action, and GIFs get no action.
    photoOptions = new DarkRoomOptions.DarkRoomOptionsBuilder()
        .setPrint(true)
        .setAction(DarkRoomAction.EDIT_IMAGE)
        .build();

    allPhotoOptions = new DarkRoomOptions.DarkRoomOptionsBuilder()
        .enableAll()
        .setAction(DarkRoomAction.EDIT_IMAGE)
        .build();

    videoOptions = new DarkRoomOptions.DarkRoomOptionsBuilder()
        .setPrint(true)
        .setPause(true)
        .setPlay(true)
        .setAction(DarkRoomAction.PLAY_VIDEO)
        .build();

    allVideoOptions = new DarkRoomOptions.DarkRoomOptionsBuilder()
        .enableAll()
        .setPause(true)
        .setPlay(true)
        .setAction(DarkRoomAction.PLAY_VIDEO)
        .build();

    gifOptions = new DarkRoomOptions.DarkRoomOptionsBuilder()
        .setPrint(true)
        .build();

    allGifOptions = new DarkRoomOptions.DarkRoomOptionsBuilder()
        .enableAll()
        .build();
  }

  /**
   * Media with a media id of 0 gets the restricted set, e.g. a PHOTO with id 0 gets
   * photoOptions and no share, delete or edit items.
   */
  DarkRoomOptions optionsFor(Object item) {
    // Anything that is not a Media, including null, falls through to defaultOptions at the end. So
    // does a media whose type matches none of the three cases.
    if (item instanceof Media) {
      Media media = (Media) item;
      // Example: a VIDEO with id 17 gets allVideoOptions; the same video with id 0 gets
      // videoOptions.
      boolean fullAccess = (media.getMediaId() != 0);
      switch (media.getType()) {
        case PHOTO:
          return fullAccess ? allPhotoOptions : photoOptions;
        case VIDEO:
          return fullAccess ? allVideoOptions : videoOptions;
        case GIF:
          return fullAccess ? allGifOptions : gifOptions;
      }
    }
    return defaultOptions;
  }

}
