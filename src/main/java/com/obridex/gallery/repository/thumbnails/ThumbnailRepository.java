/*
 * Central point for thumbnail work: load and cancel bind Glide requests to ImageViews, getSize
 * measures the disk cache, and clear empties the caches through ClearThumbCacheAsyncTask on an
 * injected executor. The state LiveData holds no value until the first clear; clear sets it to
 * true and the kept clearListener sets it back to false when the task reports back.
 */
package com.obridex.gallery.repository.thumbnails;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.StringSignature;
import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.imageloader.CacheClearListener;
import com.obridex.gallery.imageloader.ClearThumbCacheAsyncTask;
import com.obridex.gallery.repository.executor.ExecutorProvider;

import java.io.File;

/**
 * Loads thumbnails through Glide and looks after Glide's caches. The state is true while a clear
 * runs and false once it is done.
 */
public final class ThumbnailRepository {

    private final Context context;
    private final MutableLiveData<Boolean> state;
    /**
     * ClearThumbCacheAsyncTask holds its listener weakly, so this field keeps it alive.
     */
    private final CacheClearListener clearListener;
    ExecutorProvider executorProvider;

    public ThumbnailRepository(Context context) {
        this.context = context;
        this.state = new MutableLiveData<>();
        this.clearListener = () -> state.setValue(false);
        // Sets executorProvider, which clear() needs; the other fields are assigned first.
        GalleryAppBase.getAppInjector().inject(this);
    }

    /**
     * The timestamp goes into the cache key, so a file changed under the same path gets a new
     * thumbnail.
     */
    public void load(Context context, String path, long timestamp, ImageView view,
                     RequestListener<String, Bitmap> requestListener) {
        // A null requestListener, as ThumbnailLoader passes, just means no callbacks.
        Glide.with(context)
                .load(path)
                .asBitmap()
                .signature(new StringSignature(String.valueOf(timestamp)))
                .listener(requestListener)
                .into(view);
    }

    public void cancel(ImageView view) {
        // Stops any pending load for the view and lets Glide release the bitmap it was showing.
        Glide.clear(view);
    }

    public LiveData<Boolean> getState() {
        return state;
    }

    /**
     * Bytes held by Glide's disk cache folder.
     */
    public long getSize() {
        File cacheDir = Glide.getPhotoCacheDir(context);
        // No cache folder yet counts as 0 bytes rather than an error.
        if (cacheDir == null) {
            return 0;
        }

        long size = 0;
        File[] files = cacheDir.listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory, which also
        // gives 0; only entries directly in the folder are summed.
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Clears the disk cache on the executor, then the memory cache on the main thread.
     */
    public void clear() {
        // Set before the task starts, so observers see the clear as running even if it finishes
        // quickly.
        state.setValue(true);
        new ClearThumbCacheAsyncTask(context, clearListener)
                .executeOnExecutor(executorProvider.getExecutor());
    }
}
