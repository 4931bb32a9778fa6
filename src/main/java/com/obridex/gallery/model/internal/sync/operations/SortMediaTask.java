/*
 * Builds a SortResult for a URI off the main thread and delivers it to a SortListener on the main
 * thread. The media list is read from the host when the task is created. The listener is held
 * weakly, so the task does not keep it alive.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.net.Uri;
import android.os.AsyncTask;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaSort;
import com.obridex.gallery.model.MediaUris;
import com.obridex.gallery.model.SortListener;
import com.obridex.gallery.model.internal.SyncHost;
import com.obridex.gallery.model.sorting.core.SortOrder;
import com.obridex.gallery.model.sorting.core.SortResult;

import java.lang.ref.WeakReference;
import java.util.List;

public class SortMediaTask extends AsyncTask<Void, Void, SortResult> {
    private final List<Media> mediaList;
    private final SyncHost host;
    private final Uri uri;
    private final WeakReference<SortListener> listenerRef;
    private final MediaSort sortOrder;

    public SortMediaTask(SyncHost host,
                         Uri uri,
                         MediaSort sortOrder,
                         SortListener sortListener) {
        this.mediaList = host.getMedia();
        this.host = host;
        this.uri = uri;
        this.sortOrder = sortOrder;
        this.listenerRef = new WeakReference<>(sortListener);
    }

    @Override
    protected SortResult doInBackground(Void... params) {
        // Nobody is waiting for the result any more
        if (listenerRef.get() == null) {
            // A null result makes onPostExecute do nothing.
            return null;
        }

        boolean reset = uri.equals(MediaUris.getDefaultUri());

        SortOrder.Key key = SortOrder.create(uri, host);
        // The result is stamped with the time it was built and with reset, which is true only when
        // uri equals the default URI.
        SortResult result = new SortResult(uri, mediaList, key, sortOrder, System
                .currentTimeMillis(), reset);

        return result;
    }

    @Override
    protected void onPostExecute(SortResult sortResult) {
        if (sortResult != null) {
            // The listener is read again here, since it may have been collected while the result
            // was built.
            SortListener listener = listenerRef.get();

            if (listener != null) {
                listener.onSorted(sortResult);
            }
        }
    }
}
