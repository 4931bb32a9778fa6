/*
 * Clears Glide's image caches away from the UI thread: doInBackground empties the disk cache, then
 * onPostExecute clears the memory cache and notifies the listener. Context and listener are held
 * weakly, so the task skips whatever has already been collected when it runs.
 */
package com.obridex.gallery.imageloader;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class ClearThumbCacheAsyncTask extends AsyncTask<Void,Void,Void> {

    /**
     * Weak references keep a running task from holding its Activity or listener alive.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<CacheClearListener> listenerRef;

    public ClearThumbCacheAsyncTask(Context context,CacheClearListener listener){
        this.contextRef = new WeakReference<Context>(context);
        this.listenerRef = new WeakReference<CacheClearListener>(listener);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(contextRef != null && listenerRef != null){
            Context context = contextRef.get();
            CacheClearListener listener = listenerRef.get();
            if(context != null && listener != null){
                try{
                    Glide.get(context).clearDiskCache();
                }catch(Exception e){
                    // failures while clearing the cache are ignored
                }

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if(contextRef != null && listenerRef != null){
            Context context = contextRef.get();
            if(context != null){
                // This runs here rather than in doInBackground because Glide's memory cache must
                // be cleared on the main thread.
                Glide.get(context).clearMemory();
            }
            CacheClearListener listener = listenerRef.get();
            if(listener != null)
                listener.onCacheCleared();
        }
    }
}
