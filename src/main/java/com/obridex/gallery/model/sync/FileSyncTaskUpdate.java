/*
 * Reindexes one changed file. syncFile resolves the type from the path, then scanFile asks the
 * Android media scanner to scan it and blocks the worker thread on lock until MediaScanListener
 * has handled the result. queryInfo reads the id, bucket id, bucket name and date taken for a
 * content URI. upsertMedia fills in a missing date taken and hands the media to
 * MediaSyncer.addMedia with the album id and name.
 */
package com.obridex.gallery.model.sync;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.Media$Type;
import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.model.MediaTypeResolver;
import com.obridex.gallery.model.mediastore.MediaSyncer;

/**
 * Syncs an updated file with the media index.
 */
class FileSyncTaskUpdate extends FileSyncTask {
    /**
     * Monitor shared with the scan listener; whoever notifies it must synchronize on this same
     * object.
     */
    final Object lock = new Object();

    public FileSyncTaskUpdate(Context context) {
        super(context);
    }

    @Override
    protected void syncFile(MediaLibrary index, String filePath) {
        Media$Type type = MediaTypeResolver.fromPath(filePath);
        if (type != null) {
            // Paths with no known type are not scanned.
            scanFile(index, type, filePath);
        }
    }

    private void upsertMedia(MediaLibrary index, Media media, String albumId, String albumName, String filePath) {
        long timestamp = media.getDateTaken();
        // A date of zero or less is rebuilt. A photo tries the photo timestamp first, and if that
        // gives 0 it falls back to the file timestamp; a video goes straight to the file
        // timestamp.
        if (timestamp <= 0L) {
            if (media.getType() == Media$Type.PHOTO) {
                timestamp = PathUtils.getPhotoTimestamp(filePath);
            }

            if (timestamp == 0L) {
                timestamp = PathUtils.getFileTimestamp(filePath);
            }

            // Stored back so the media carries the same value that is passed to addMedia.
            media.setDateTaken(timestamp);
        }

        new MediaSyncer().addMedia(this.getContext(), index, media, albumId, albumName, timestamp);
    }

    private void scanFile(final MediaLibrary index, final Media$Type type, String filePath) {
        MediaScanListener listener = new MediaScanListener(this, type, index);
        // Blocks until the scan listener has handled the result. The scan starts while the lock is
        // held, so the listener cannot notify before this thread waits.
        synchronized(this.lock) {
            MediaScannerConnection.scanFile(this.getContext(), new String[]{filePath}, (String[]) null, listener);
            try {
                // No timeout, so the thread resumes only on notify or interrupt.
                this.lock.wait();
            } catch (InterruptedException e) {
                // Interrupted: stop waiting.
            }
        }
    }

    private MediaInfo queryInfo(Context context, Media$Type type, Uri fileUri) {
        MediaInfo info = null;
        // Photos and videos query the same four columns; any other type returns null.
        switch(type) {
            case PHOTO:
                info = this.queryColumns(context, fileUri, "_id", "bucket_id", "bucket_display_name", "datetaken");
                break;
            case VIDEO:
                info = this.queryColumns(context, fileUri, "_id", "bucket_id", "bucket_display_name", "datetaken");
        }

        return info;
    }

    private MediaInfo queryColumns(Context context, Uri fileUri, String idColumn, String albumColumn, String albumNameColumn, String takenColumn) {
        MediaInfo info = null;
        String[] projection = new String[]{idColumn, albumColumn, albumNameColumn, takenColumn};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(fileUri, projection, (String)null, (String[])null, (String)null);
            // A query that returns no cursor or no rows yields null.
            if (cursor != null && cursor.moveToFirst()) {
                // A missing column throws here, before info is created, so the method returns
                // null.
                int idColumnIndex = cursor.getColumnIndexOrThrow(idColumn);
                int albumIdColumnIndex = cursor.getColumnIndexOrThrow(albumColumn);
                int albumNameColumnIndex = cursor.getColumnIndexOrThrow(albumNameColumn);
                int takenColumnIndex = cursor.getColumnIndexOrThrow(takenColumn);
                info = new MediaInfo();
                info.id = cursor.getLong(idColumnIndex);
                info.bucketId = cursor.getString(albumIdColumnIndex);
                info.bucketName = cursor.getString(albumNameColumnIndex);
                info.dateTaken = cursor.getLong(takenColumnIndex);
            } else {
                info = null;
            }
        } catch (Exception e) {
            // Query failures return what has been read so far.
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an exception.
                cursor.close();
            }

        }

        return info;
    }
}
