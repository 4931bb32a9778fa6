/*
 * Applies one MediaStore change to the host. The constructor builds a MediaQuery from the change
 * and a sync mark, and onPreExecute runs that query on the main thread. doInBackground then feeds
 * the resulting cursor to the image or video syncer, and onPostExecute closes the cursor.
 * beginMediaChange and endMediaChange on the host bracket the whole run.
 */
package com.obridex.gallery.model.internal.sync.mediastore;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.obridex.gallery.model.internal.SyncHost;
import com.obridex.gallery.model.internal.sync.MediaStoreChange;

class SyncMediaTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = SyncMediaTask.class.getSimpleName();
    private final SyncHost host;
    private final Context context;

    private final MediaStoreChange change;
    private final MediaQuery query;

    private Cursor cursor;

    public SyncMediaTask(Context context, SyncHost host, MediaStoreChange change) {
        this.context = context;
        this.host = host;
        this.change = change;

        // Only inserts use a mark, taken from the host's sync marks for the change's media type.
        // Any other change type or media type queries with 0, so an image insert uses the image
        // mark and a delete uses 0.
        long mark = 0;
        if (change.getType() == MediaStoreChange.Type.INSERT) {
            switch (change.getMediaType()) {
                case IMAGES:
                    mark = host.getSyncMarks().getImageMark();
                    break;
                case VIDEOS:
                    mark = host.getSyncMarks().getVideoMark();
                    break;
            }
        }

        this.query = new MediaQuery(change, mark);
    }


    @Override
    protected void onPreExecute() {
        host.beginMediaChange();

        try {
            cursor = context.getContentResolver().query(query.getUri(), query.getProjection(), query
                    .getSelection(), query.getSelectionArgs(), null);
        } catch (Exception ex) {
            Log.w(TAG, "Media query failed", ex);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A failed query leaves cursor null, and then nothing is synced.
        if (cursor != null) {
            switch (change.getMediaType()) {
                case IMAGES:
                    new ImageSyncer().sync(host, cursor, new SyncCallback(), true);
                    break;
                case VIDEOS:
                    new VideoSyncer().sync(host, cursor, new SyncCallback(), true);
                    break;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Errors on close are ignored so that endMediaChange is still reached.
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
        }

        host.endMediaChange();
    }
}
