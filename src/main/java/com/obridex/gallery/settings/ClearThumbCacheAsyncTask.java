/*
 * Clears Glide's disk cache on a background thread, then clears its memory cache on the main
 * thread in onPostExecute, and finally tells the callback. Context and callback are held through
 * weak references. If either has been collected before doInBackground, the disk is not cleared,
 * though the memory step and the callback still run for whichever reference remains.
 */
package com.obridex.gallery.settings;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

class ClearThumbCacheAsyncTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<ClearCacheCallback> callbackRef;
    private WeakReference<Context> contextRef;

    public ClearThumbCacheAsyncTask(Context context, ClearCacheCallback callback) {
        contextRef = new WeakReference<>(context);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (contextRef != null && callbackRef != null) {
            Context context = contextRef.get();
            ClearCacheCallback callback = callbackRef.get();
            if (context != null && callback != null) {
	            // Any exception from clearing the disk cache is swallowed, so onPostExecute still
	            // runs and the callback is still told.
	            try {
		            Glide.get(context).clearDiskCache();
	            } catch (Exception e) {
		            // do nothing
	            }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (contextRef != null && callbackRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                Glide.get(context).clearMemory();
            }
            ClearCacheCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCleared();
            }
        }
    }
}
