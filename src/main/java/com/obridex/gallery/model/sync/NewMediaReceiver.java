/*
 * Reacts to camera broadcasts for a newly taken picture or video by indexing that item into the
 * media library already held by MediaLibraryProvider. onReceive chooses the picture or video path
 * from the broadcast action. It then hands the data URI, the library and the picture flag to a
 * NewMediaIndexTask. indexImage and indexVideo query that URI with the matching loader's
 * projection and feed the resulting rows through a MediaInserter into the library.
 */
package com.obridex.gallery.model.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.model.MediaLibraryProvider;
import com.obridex.gallery.model.loader.ImageLoader;
import com.obridex.gallery.model.loader.MediaInserter;
import com.obridex.gallery.model.loader.VideoLoader;

public class NewMediaReceiver extends BroadcastReceiver {
    private static final String TAG = NewMediaReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaLibrary mediaLibrary = MediaLibraryProvider.getLibrary();
        // With no library loaded the broadcast is ignored, so nothing is indexed.
        if (mediaLibrary != null) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            Context appContext = context.getApplicationContext();
            // Actions other than the new-picture and new-video camera broadcasts fall through and
            // do nothing.
            if ("android.hardware.action.NEW_PICTURE".equals(action)) {
                this.scanMedia(appContext, mediaLibrary, uri, true);
            } else if ("android.hardware.action.NEW_VIDEO".equals(action)) {
                this.scanMedia(appContext, mediaLibrary, uri, false);
            }
        }
    }

    private void scanMedia(Context context, MediaLibrary mediaLibrary, Uri uri, boolean isPicture) {
        new NewMediaIndexTask(this, context, isPicture, mediaLibrary, uri).execute(new Void[0]);
    }

    final void indexImage(Context context, MediaLibrary mediaLibrary, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, ImageLoader.PROJECTION, null, null, null);
        // A null cursor from the query is skipped without indexing anything.
        if (cursor != null) {
            (new ImageLoader()).load(cursor, new MediaInserter(mediaLibrary, true));
        }
    }

    final void indexVideo(Context context, MediaLibrary mediaLibrary, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, VideoLoader.PROJECTION, null, null, null);
        if (cursor != null) {
            (new VideoLoader()).load(cursor, new MediaInserter(mediaLibrary, true));
        }
    }
}
