/*
 * Hands a video to another app through an ACTION_VIEW intent that carries the media's URI and MIME
 * type. When no app can open it, an error dialog is shown instead. Non-video media are ignored
 * silently.
 */
package com.obridex.gallery.view.darkroom.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.intents.MediaUriHolder;

/**
 * Use external app to view the video
 */
public final class ExternalVideoOpener {

  public void open(Context context, Media media) {
    if (media.getType() != Media.MediaType.VIDEO)
      return;

    Uri mediaUri = new MediaUriHolder(context, media).getUri();

    String mimeType = media.getMimeType();

    AnalyticsHub.getMediaEvents().playVideo(mimeType);

    Intent intent = new Intent(Intent.ACTION_VIEW, mediaUri);

    // Data and type are set together because setting them separately would clear each other. The
    // MIME type is what lets the system find an app for video.
    intent.setDataAndType(mediaUri, mimeType);
    MediaUriHolder.addReadWriteFlags(intent);
    // Resolving first keeps startActivity from throwing when no app handles the type. The play
    // event is logged either way.
    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
      context.startActivity(intent);
    } else {
      new AlertDialog.Builder(context)
          .setTitle(R.string.dialog_video_play_error_title)
          .setMessage(R.string.dialog_video_play_error_message)
          .setNeutralButton(R.string.common_ok, null)
          .show();
    }
  }

}
