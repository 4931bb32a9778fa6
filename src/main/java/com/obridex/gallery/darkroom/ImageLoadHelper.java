/*
 * Puts a bitmap for one key into a weakly held ImageView, reading the shared BitmapCache first and
 * otherwise running a LoadImageTask on the executor from ImageLoadConfig. loadDelayed checks the
 * cache only when fromCache is set, then posts a DelayedLoadTask to the main looper 50 ms later.
 * cancel sets the cancelled flag, removes the posted runnable and cancels both the load task and
 * pendingTask.
 */
package com.obridex.gallery.darkroom;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obridex.gallery.imaging.BitmapCache;

import java.lang.ref.WeakReference;

class ImageLoadHelper {
    final int width, height;
    final BitmapCache bitmapCache;
    final String imageKey;
    /**
     * Weak so a discarded view can be collected while a load is in flight; both load methods do
     * nothing once it has been cleared.
     */
    final WeakReference<ImageView> viewRef;
    private LoadImageTask loadTask;
    LoadImageTask pendingTask;
    boolean fromCache;
    private Handler handler;
    private Runnable delayedRunnable;
    /**
     * Set by cancel and never reset in this class.
     */
    boolean cancelled;

    public ImageLoadHelper(BitmapCache bitmapCache, String imageKey, ImageView imageView, int width, int height) {
        this.bitmapCache = bitmapCache;
        this.imageKey = imageKey;
        this.viewRef = new WeakReference<>(imageView);
        this.width = width;
        this.height = height;
    }

    public void load() {
        ImageView imageView = this.viewRef.get();
        if (imageView != null) {
            // A cache hit sets the image at once on the calling thread and starts no task.
            Bitmap bitmap = (Bitmap) this.bitmapCache.get(this.imageKey);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                this.loadTask = new LoadImageTask(this, true);
                this.loadTask.executeOnExecutor(ImageLoadConfig.executor, new Void[0]);
            }
        }
    }

    public void loadDelayed() {
        ImageView imageView = this.viewRef.get();
        if (imageView != null) {
            Bitmap bitmap;
            // When fromCache is false the cache is skipped and a delayed load is always scheduled.
            if (this.fromCache) {
                bitmap = (Bitmap) this.bitmapCache.get(this.imageKey);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }

            // Created lazily on the main looper, so the delayed runnable runs on the UI thread
            // whichever thread called loadDelayed.
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }

            // Each call replaces the stored runnable, and cancel removes only the one stored here.
            this.delayedRunnable = new DelayedLoadTask(this);
            this.handler.postDelayed(this.delayedRunnable, 50L);
        }
    }

    public void cancel() {
        this.cancelled = true;
        if (this.handler != null && this.delayedRunnable != null) {
            this.handler.removeCallbacks(this.delayedRunnable);
        }

        if (this.loadTask != null) {
            // Passing true lets a running background load be interrupted.
            this.loadTask.cancel(true);
        }

        if (pendingTask != null) {
            pendingTask.cancel(true);
        }

    }

}
