package com.obridex.gallery.view.darkroom;

import android.content.Intent;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.details.MediaDetailsActivity;
import com.obridex.gallery.view.intents.EditIntentFactory;
import com.obridex.gallery.view.intents.MediaSelection;
import com.obridex.gallery.view.intents.MediaUriHolder;
import com.obridex.gallery.view.intents.ShareHelper;
import com.obridex.gallery.view.intents.WallpaperIntentFactory;
import com.obridex.gallery.viewmodel.MediaViewModel;
import com.obridex.gallery.viewmodel.OperationViewModel;

import java.io.FileNotFoundException;

/**
 * Concentrates media-related actions
 */
final class DarkRoomActions {

  /**
   * Every action starts activities or shows dialogs from this activity, so it must outlive any
   * action it starts.
   */
  private final DarkRoomActivity activity;
  private final MediaViewModel mediaViewModel;
  private final OperationViewModel operationViewModel;

  DarkRoomActions(DarkRoomActivity activity, MediaViewModel mediaViewModel, OperationViewModel operationViewModel) {
    this.activity = activity;
    this.mediaViewModel = mediaViewModel;
    this.operationViewModel = operationViewModel;
  }

  /**
   * Opens an external editor with read/write access to the media, or shows a message when no app
   * can take the intent.
   */
  void editPhoto(Media media) {
    AnalyticsHub.getInstance().logEditImage();

    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);

    Intent intent = new EditIntentFactory().createEditIntent(mediaHolder);
    MediaUriHolder.addReadWriteFlags(intent);

    // Checking for a handler first avoids the exception startActivity throws when no activity
    // matches.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      this.activity.startActivity(intent);
    } else {
      // no app can edit the photo
      new android.support.v7.app.d.a_2(activity)
          .b(R.string.darkroom_photo_editor_missing_message)
          .c(R.string.common_ok, null)
          .c();
    }
  }

  void setMediaFlag(Media media, boolean flag) {
    mediaViewModel.setMediaFlag(media, flag);
  }

  /**
   * Offers a chooser of apps that can use the media as an attachment, e.g. to set it as wallpaper.
   */
  void setAs(Media media) {
    AnalyticsHub.getInstance().logSetAs();

    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);
    Intent intent = new WallpaperIntentFactory().createAttachIntent(mediaHolder);

    MediaUriHolder.addReadWriteFlags(intent);

    // Any failure starting the chooser goes to the crash reporter and is not rethrown, so the user
    // sees nothing happen.
    try {
      String title = activity.getString(R.string.dialog_set_as_title);
      activity.startActivity(Intent.createChooser(intent, title));
    } catch (Exception e) {
      com.crashlytics.android.a_2.a(e);
    }
  }

  /**
   * Sends the crop-wallpaper intent built by WallpaperIntentFactory, with the same read/write
   * flags as the other actions.
   */
  void share(Media media) {
    AnalyticsHub.getInstance().logShareMedia();

    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);
    Intent intent = new WallpaperIntentFactory().createCropWallpaperIntent(activity, mediaHolder);

    MediaUriHolder.addReadWriteFlags(intent);
    activity.startActivity(intent);
  }

  /**
   * The details screen reads the media from the "media" extra.
   */
  void showDetails(Media media) {
    Intent intent = new Intent(activity, MediaDetailsActivity.class);
    intent.putExtra("media", media);
    activity.startActivity(intent);
  }

  /**
   * The delete operation runs only when the user confirms; cancel just closes the dialog.
   */
  void confirmDelete(Media media) {
    AnalyticsHub.getInstance().logAction(1);

    new android.support.v7.app.d.a_2(activity)
        .a(R.string.common_delete)
        .b(R.string.dialog_darkroom_delete_message)
        .a(R.string.common_ok, (dialog, which) ->
            operationViewModel.runMediaOperation(media, activity))
        .b(R.string.common_cancel, null)
        .c();
  }

  void showInfoDialog(Media media) {
    new ShareHelper().share(activity, new MediaSelection(media));
  }

  /**
   * A missing file is rethrown as IllegalArgumentException, carrying both the URI and the path for
   * diagnosis.
   */
  void print(Media media) {
    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);
    android.support.v4.d.a_2 photoPrinter = new android.support.v4.d.a_2(activity);
    try {
      photoPrinter.a(media.getPath(), mediaHolder.getUri());
    } catch (FileNotFoundException e) {
      throw new IllegalArgumentException("File not found for print: " + mediaHolder.getUri() + "(" + media.getPath() + ")", e);
    }
  }
}
