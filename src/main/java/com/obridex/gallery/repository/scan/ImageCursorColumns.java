/*
 * Looks up the column indexes of an image MediaStore cursor once, in the constructor, so each
 * per-row getter reads by index rather than by column name. Every getter takes the same cursor,
 * already moved to the row to read, and returns that row's value. Values come back raw, except the
 * modified date, which is rescaled so it shares a unit with the date taken.
 */
package com.obridex.gallery.repository.scan;

import android.database.Cursor;
import android.provider.MediaStore;

/** Columns for the image scan cursor; */
class ImageCursorColumns {
    private final int idColumn;
    private final int dataColumn;
    private final int mimeTypeColumn;
    private final int dateModifiedColumn;
    private final int dateTakenColumn;
    private final int bucketNameColumn;
    private final int latitudeColumn;
    private final int longitudeColumn;

    /**
     * Indexes are resolved by name from the cursor's own columns, so the cursor must contain every
     * column looked up here; ImageModelBuilder.PROJECTION supplies them.
     */
    ImageCursorColumns(Cursor cursor) {
        idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        mimeTypeColumn = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        dateModifiedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        dateTakenColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
        bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        latitudeColumn = cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
        longitudeColumn = cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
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
        // MediaStore stores DATE_MODIFIED in seconds, so multiplying by 1000 gives milliseconds;
        // for example, 1,500,000,000 becomes 1,500,000,000,000.
        return cursor.getLong(dateModifiedColumn) * 1000;
    }

    public long getDateTaken(Cursor cursor) {
        // DATE_TAKEN is already in milliseconds, so it is returned unchanged and can be compared
        // directly with getDateModified.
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
