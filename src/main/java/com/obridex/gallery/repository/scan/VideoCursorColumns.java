/*
 * Looks up the column indexes of a video MediaStore cursor once, in the constructor, so each
 * per-row getter reads by index rather than by column name. Every getter takes the same cursor,
 * already moved to the row to read, and returns that row's value. Values come back raw, except the
 * modified date, which is rescaled to match the unit of the date taken.
 */
package com.obridex.gallery.repository.scan;

import android.database.Cursor;
import android.provider.MediaStore;

/** Columns for the video scan cursor; */
class VideoCursorColumns {
    private final int idColumn;
    private final int dataColumn;
    private final int mimeTypeColumn;
    private final int dateModifiedColumn;
    private final int dateTakenColumn;
    private final int bucketNameColumn;
    private final int latitudeColumn;
    private final int longitudeColumn;

    /**
     * Indexes are resolved by name from the cursor's own columns, so the cursor must include every
     * column looked up here; VideoModelBuilder.PROJECTION supplies them.
     */
    VideoCursorColumns(Cursor cursor) {
        idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        mimeTypeColumn = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
        dateModifiedColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
        dateTakenColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
        bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        latitudeColumn = cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE);
        longitudeColumn = cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE);
    }

    public long getId(Cursor cursor) {
        return cursor.getLong(idColumn);
    }

    public String getData(Cursor cursor) {
        return cursor.getString(dataColumn);
    }

    public String getMimeType(Cursor cursor) {
        return cursor.getString(mimeTypeColumn);
    }

    public long getDateModified(Cursor cursor) {
        // MediaStore stores DATE_MODIFIED in seconds; multiplying by 1000 gives milliseconds, so
        // 1,600,000,000 becomes 1,600,000,000,000.
        return cursor.getLong(dateModifiedColumn) * 1000;
    }

    public long getDateTaken(Cursor cursor) {
        // DATE_TAKEN is already in milliseconds, so it is returned unchanged and can be compared
        // with getDateModified.
        return cursor.getLong(dateTakenColumn);
    }

    public String getBucketName(Cursor cursor) {
        return cursor.getString(bucketNameColumn);
    }

    public double getLatitude(Cursor cursor) {
        return cursor.getDouble(latitudeColumn);
    }

    public double getLongitude(Cursor cursor) {
        return cursor.getDouble(longitudeColumn);
    }
}
