/*
 * Indexes one newly added image or video into a MediaLibrary, bracketed by sync notifications.
 * onPreExecute calls notifySyncBegun on the main thread. doInBackground then runs indexMedia on a
 * background thread, which calls the receiver's indexImage or indexVideo with the stored context,
 * library and uri. onPostExecute forwards to finishSync, which calls notifySyncEnded back on the
 * main thread.
 */
package com.obridex.gallery.model.sync;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.obridex.gallery.model.MediaLibrary;

class NewMediaIndexTask extends AsyncTask {
    final NewMediaReceiver receiver;
    final Context context;

    /**
     * Fixed at construction; decides which receiver method indexMedia calls.
     */
    final boolean isPicture;
    final MediaLibrary library;
    final Uri uri;

    NewMediaIndexTask(NewMediaReceiver receiver, Context context, boolean isPicture, MediaLibrary library, Uri uri) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.isPicture = isPicture;
        this.library = library;
        this.uri = uri;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before indexing starts. It is paired with notifySyncEnded in
        // onPostExecute.
        SyncApplication.notifySyncBegun(context);
    }

    /**
     * Runs on the background thread. isPicture selects the image or the video loader and
     * projection.
     */
    protected Void indexMedia(Void... params) {
        if (isPicture) {
            this.receiver.indexImage(context, library, uri);
        } else {
            this.receiver.indexVideo(context, library, uri);
        }

        return null;
    }

    protected void finishSync(Void result) {
        // Runs on the main thread only after indexing has finished.
        SyncApplication.notifySyncEnded(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask parameter array is cast to Void[] for indexMedia, whose null result is
        // handed on to onPostExecute.
        return this.indexMedia((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finishSync((Void) result);
    }
}
