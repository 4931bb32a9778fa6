/*
 * Loads one newly scanned image or video into the gallery's stores. The constructor picks an image
 * or video model builder from the URI and opens its cursor. doInBackground lets the builder scan
 * off the main thread. onPostExecute closes the cursor and writes each resulting Media to the
 * repository, the update delegate and the album counts. onPreExecute and onPostExecute bracket the
 * run with sync begun and ended notices, even for URIs that match neither type.
 */
package com.obridex.gallery.background;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.scan.ImageModelBuilder;
import com.obridex.gallery.repository.scan.ModelBuilder;
import com.obridex.gallery.repository.scan.VideoModelBuilder;
import com.obridex.gallery.repository.update.MediaUpdateDelegate;
import com.obridex.gallery.repository.update.MediaUpdater;

public final class MediaLoadTask extends AsyncTask<Void, Void, Void> {
    private final ModelBuilder modelBuilder;
    private final Cursor cursor;

    StorageManager storageManager;

    AlbumMediaCounter albumMediaCounter;

    MediaRepository mediaRepository;

    SyncManager syncManager;

    MediaLoadTask(Context context, Uri uri) {
        GalleryAppBase.getAppInjector().inject(this);

        String uriString = uri.toString();
        if (uriString.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            cursor = queryCursor(context, uri, ImageModelBuilder.PROJECTION);
            modelBuilder = new ImageModelBuilder(cursor);
        } else if (uriString.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            cursor = queryCursor(context, uri, VideoModelBuilder.PROJECTION);
            modelBuilder = new VideoModelBuilder(cursor);
        } else {
            cursor = null;
            modelBuilder = null;
        }
    }

    private Cursor queryCursor(Context context, Uri uri, String[] projection) {
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor makes construction fail, so no task exists for that URI.
        if (cursor == null) {
            throw new IllegalArgumentException("Cannot create cursor for URI: " + uri);
        }

        return cursor;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (modelBuilder != null) {
            modelBuilder.scan(storageManager);
        }
        return null;
    }

    protected void onPreExecute() {
        syncManager.notifySyncBegun();
    }

    @Override
    protected void onPostExecute(Void result) {
        // Close errors are swallowed so the media writes and notifySyncEnded below still run.
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }

        if (modelBuilder != null) {
            final MediaUpdater updater = new MediaUpdateDelegate();
            for (Media media : modelBuilder.getMedia()) {
                mediaRepository.upsertMedia(media, true);
                updater.addMedia(media, true);

                // Counts are refreshed per media item, so an album receiving three items is
                // refreshed three times.
                Album album = new Album(media.getParentPath(), media.getAlbumName());
                albumMediaCounter.refreshCounts(album);
            }
        }

        syncManager.notifySyncEnded();
    }
}
