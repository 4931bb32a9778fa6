/*
 * Turns each row of the external MediaStore image table into a Media of type PHOTO or GIF. The
 * Context constructor runs the query and passes the cursor to ModelBuilder, which owns it, loops
 * over it in buildModel and closes it. buildMedia is the per-row hook that the base loop calls
 * with the cursor already positioned.
 */
package com.obridex.gallery.repository.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.StoragePermissions;

/** Builds the media store data. */
public final class ImageModelBuilder extends ModelBuilder {
    /**
     * Column order here does not affect reads, because ImageCursorColumns resolves indexes by
     * name.
     */
    public static final String[] PROJECTION = new String[] {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE
    };
    private final ImageCursorColumns columns;

    ImageModelBuilder(Context context) {
        this(queryImages(context));
    }

    /**
     * A caller-supplied cursor must include every PROJECTION column. super(cursor) rejects null
     * before any column lookup runs.
     */
    public ImageModelBuilder(Cursor cursor) {
        super(cursor);
        columns = new ImageCursorColumns(cursor);
    }

    private static Cursor queryImages(Context context) {
        // No selection, arguments or sort order are given, so all external images come back in the
        // provider's default order.
        return context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
    }

    @Override Media buildMedia(Cursor cursor, Media.Source source) {
        String path = columns.getData(cursor);
        Media.MediaType type = Media.MediaType.PHOTO;

        // The type is decided by file extension alone, compared case-insensitively, so "a.GIF" and
        // "a.gif" both give GIF; the mime type is not consulted.
        String fileExtension = StoragePermissions.getExtension(path);
        if ("gif".equalsIgnoreCase(fileExtension)) {
            type = Media.MediaType.GIF;
        }

        Media media = new Media.Builder(type, source, path)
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
