/*
 * Deletes a list of media on a background thread and reports start, per-item progress and end
 * through local broadcasts that carry the delete category. Each item is evicted from MediaCache by
 * path and then passed with the media library to MediaDeleter. If the task is cancelled, AsyncTask
 * skips onPostExecute, so no end broadcast is sent.
 */
package com.obridex.gallery.model.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaLibrary;

import java.util.List;

public class DeleteMediaTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final MediaLibrary mediaIndex;
    private final List<Media> medias;

    public DeleteMediaTask(Context context, MediaLibrary mediaIndex, List<Media> medias) {
        // The application context is stored so the task does not hold an activity while it runs.
        this.context = context.getApplicationContext();
        this.mediaIndex = mediaIndex;
        this.medias = medias;
    }

    @Override
    protected void onPreExecute() {
        Intent i = new Intent("com.obridex.gallery.model.sync.ACTION_SYNC_BEGUN");
        i.addCategory("com.obridex.gallery.model.sync.CATEGORY_DELETE");
        LocalBroadcastManager.getInstance(this.context.getApplicationContext()).sendBroadcast(i);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.deleteMedia(params);
    }

    protected Void deleteMedia(Void... params) {
        MediaDeleter deleter = new MediaDeleter();
        int i = 0;

        // The total is read once, so the list must not shrink while the task runs, or get(i)
        // fails.
        for (int total = this.medias.size(); i < total; ++i) {
            Media media = this.medias.get(i);
            String path = media.getPath();
            // The cached entry is dropped before the file is deleted.
            MediaCache.getInstance().remove(path);
            deleter.delete(this.context, this.mediaIndex, media);
            Intent j = new Intent("com.obridex.gallery.model.sync.ACTION_SYNC_PROGRESS");
            j.addCategory("com.obridex.gallery.model.sync.CATEGORY_DELETE");
            // Progress is 1-based: with three items the receivers see 1/3, 2/3 and 3/3.
            j.putExtra("progress", i + 1);
            j.putExtra("progress-total", total);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(j);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        this.notifyEnded(aVoid);
    }

    protected void notifyEnded(Void aVoid) {
        Intent i = new Intent("com.obridex.gallery.model.sync.ACTION_SYNC_ENDED");
        i.addCategory("com.obridex.gallery.model.sync.CATEGORY_DELETE");
        LocalBroadcastManager.getInstance(this.context.getApplicationContext()).sendBroadcast(i);
    }
}
