/*
 * Turns each row of the external MediaStore video table into a Media of type VIDEO. The Context
 * constructor runs the query and passes the cursor to ModelBuilder, which owns the cursor, loops
 * over it and closes it. buildMedia is the per-row hook the base loop calls.
 */
package com.obridex.gallery.repository.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obridex.gallery.model.Media;

/** Builds the media store data. */
public final class VideoModelBuilder extends ModelBuilder {
    public static final String[] PROJECTION = new String[] {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.LATITUDE,
            MediaStore.Video.VideoColumns.LONGITUDE
    };
    private final VideoCursorColumns columns;

    VideoModelBuilder(Context context) {
        // The query runs inside the constructor, so creating this builder already opens its
        // cursor.
        this(queryVideos(context));
    }

    public VideoModelBuilder(Cursor cursor) {
        super(cursor);
        columns = new VideoCursorColumns(cursor);
    }

    private static Cursor queryVideos(Context context) {
        // With no selection, arguments or sort order, every external video is returned.
        return context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
    }

    @Override Media buildMedia(Cursor cursor, Media.Source source) {
        String path = columns.getData(cursor);
        // The type is always VIDEO, whatever the row's mime type or extension.
        Media media = new Media.Builder(Media.MediaType.VIDEO, source, path)
                .setMimeType(columns.getMimeType(cursor))
                .setLastModified(columns.getDateModified(cursor))
                .setDateTaken(columns.getDateTaken(cursor))
                .setAlbumName(columns.getBucketName(cursor))
                .setLatitude(columns.getLatitude(cursor))
                .setLongitude(columns.getLongitude(cursor))
                .setMediaId(columns.getId(cursor))
                .build();
        return media;
    }
}
