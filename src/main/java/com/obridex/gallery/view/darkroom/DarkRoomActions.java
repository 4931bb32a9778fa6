/*
 * Carries out the menu actions for one media item shown in DarkRoomActivity. Most methods wrap the
 * media in a MediaUriHolder, build an intent from a factory, add the holder's read/write flags and
 * start the intent from the activity. Favourite changes and deletion go through the view models
 * instead. Where an analytics event is logged, it is logged first, before the action is known to
 * succeed. The methods share only the three final fields, so they can be called in any order.
 */
package com.obridex.gallery.view.darkroom;

import android.content.Intent;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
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

  private final DarkRoomActivity activity;
  private final MediaViewModel mediaViewModel;
  private final OperationViewModel operationViewModel;

  DarkRoomActions(DarkRoomActivity activity, MediaViewModel mediaViewModel, OperationViewModel operationViewModel) {
    this.activity = activity;
    this.mediaViewModel = mediaViewModel;
    this.operationViewModel = operationViewModel;
  }

  /**
   * Checks that some app can handle the edit intent before starting it. startActivity would
   * otherwise throw ActivityNotFoundException, so a missing editor becomes a dialog with a single
   * OK button.
   */
  void editPhoto(Media media) {
    AnalyticsHub.getActionEvents().edit();

    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);

    Intent intent = new EditIntentFactory().createEditIntent(mediaHolder);
    MediaUriHolder.addReadWriteFlags(intent);

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      this.activity.startActivity(intent);
    } else {
      // no app can edit the photo
      new AlertDialog.Builder(activity)
          .setMessage(R.string.darkroom_photo_editor_missing_message)
          .setNeutralButton(R.string.common_ok, null)
          .show();
    }
  }

  void setFavourite(Media media, boolean favourite) {
    mediaViewModel.setFavourite(media, favourite);
  }

  /**
   * Always shows a chooser titled from resources. Any exception from starting it is reported to
   * Crashlytics and swallowed, so the user sees nothing happen.
   */
  void setAs(Media media) {
    AnalyticsHub.getActionEvents().setAs();

    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);
    Intent intent = new WallpaperIntentFactory().createAttachIntent(mediaHolder);

    MediaUriHolder.addReadWriteFlags(intent);

    try {
      String title = activity.getString(R.string.dialog_set_as_title);
      activity.startActivity(Intent.createChooser(intent, title));
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Starts the crop-wallpaper intent directly, with no chooser and no check for an app that can
   * handle it.
   */
  void setWallpaper(Media media) {
    AnalyticsHub.getActionEvents().setWallpaper();

    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);
    Intent intent = new WallpaperIntentFactory().createCropWallpaperIntent(activity, mediaHolder);

    MediaUriHolder.addReadWriteFlags(intent);
    activity.startActivity(intent);
  }

  /**
   * Passes the media to MediaDetailsActivity under the extra key "media".
   */
  void showDetails(Media media) {
    Intent intent = new Intent(activity, MediaDetailsActivity.class);
    intent.putExtra("media", media);
    activity.startActivity(intent);
  }

  /**
   * The delete event counts one item as soon as the dialog opens, even if the user then cancels.
   * Only the OK button calls deleteMedia; Cancel only dismisses the dialog.
   */
  void confirmDelete(Media media) {
    AnalyticsHub.getActionEvents().deleteItems(1);

    new AlertDialog.Builder(activity)
        .setTitle(R.string.common_delete)
        .setMessage(R.string.dialog_darkroom_delete_message)
        .setPositiveButton(R.string.common_ok, (dialog, which) ->
            operationViewModel.deleteMedia(media, activity))
        .setNegativeButton(R.string.common_cancel, null)
        .show();
  }

  /**
   * Wraps the single media in a MediaSelection so the selection-based ShareHelper can share one
   * item.
   */
  void share(Media media) {
    new ShareHelper().share(activity, new MediaSelection(media));
  }

  /**
   * Prints the media as a bitmap through the support PrintHelper, using the file path as the print
   * job name and the holder's URI as the image source. A FileNotFoundException from opening the
   * URI is rethrown unchecked, with both URI and path in the message.
   */
  void print(Media media) {
    MediaUriHolder mediaHolder = new MediaUriHolder(activity, media);
    PrintHelper photoPrinter = new PrintHelper(activity);
    try {
      photoPrinter.printBitmap(media.getPath(), mediaHolder.getUri());
    } catch (FileNotFoundException e) {
      throw new IllegalArgumentException("File not found for print: " + mediaHolder.getUri() + "(" + media.getPath() + ")", e);
    }
  }
}
