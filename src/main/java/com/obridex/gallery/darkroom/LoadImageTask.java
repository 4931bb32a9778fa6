/*
 * Loads the bitmap for one ImageView in two steps. doInBackground builds an ImageRequest from the
 * helper's key, the view and the target size, then runs ImageDecoder against the helper's bitmap
 * cache. The result goes to onPostExecute, which hands it to deliver. deliver updates the cache,
 * the helper's fromCache flag and the view. The helper is state shared by both threads, and the
 * view is reached only through viewRef, whose get() may return null at either step.
 */
package com.obridex.gallery.darkroom;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obridex.gallery.imaging.ImageDecoder;
import com.obridex.gallery.imaging.ImageRequest;

/**
 * Decodes off the main thread. A fast request adds option 4 on top of
 * ImageLoadConfig.requestOption.
 */
class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Holds the key, target size, view reference and cache that both threads read; deliver also
     * writes fromCache on it.
     */
    final ImageLoadHelper helper;
    /**
     * When true, the request also gets option 4, and deliver leaves fromCache untouched after a
     * successful decode.
     */
    private boolean fast;

    public LoadImageTask(ImageLoadHelper helper, boolean fast) {
        this.helper = helper;
        this.fast = fast;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Stays null on every path that skips the decode, and is cast to Bitmap only on return.
        Object bitmap = null;
        // A task cancelled before it starts, or whose view is gone, returns null.
        if (!this.isCancelled()) {
            ImageView imageView = this.helper.viewRef.get();
            if (imageView != null) {
                ImageRequest request = new ImageRequest(this.helper.imageKey, imageView);
                request.setSize(this.helper.width, this.helper.height);
                // The configured option is always set first; a fast task then calls setOption a
                // second time with 4.
                request.setOption(ImageLoadConfig.requestOption);
                if (this.fast) {
                    request.setOption(4);
                }

                ImageDecoder decoder = new ImageDecoder();
                decoder.setup(request, this.helper.bitmapCache);
                // decode() runs on the background thread, and whatever it returns, null included,
                // becomes the argument of onPostExecute.
                bitmap = decoder.decode();
            }
        }

        return (Bitmap) bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliver(bitmap);
    }

    /**
     * Runs on the main thread through onPostExecute. A cancelled task changes neither the cache
     * nor the view.
     */
    protected void deliver(Bitmap bitmap) {
        if (!this.isCancelled()) {
            // With no key there is nothing to cache under, so the view is left as it is too.
            if (this.helper.imageKey != null) {
                if (bitmap != null) {
                    this.helper.bitmapCache.put(this.helper.imageKey, bitmap);
                    // Only non-fast results set fromCache, so loadDelayed reuses the cache only
                    // after a full decode.
                    if (!this.fast) {
                        this.helper.fromCache = true;
                    }
                } else {
                    // A null result evicts the key and also clears the view below. This includes
                    // the case where the view was collected during the decode.
                    this.helper.bitmapCache.remove(this.helper.imageKey);
                }

                // The view is read again because it may have been collected since doInBackground;
                // passing a null bitmap to setImageBitmap is what clears the image.
                ImageView imageView = this.helper.viewRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }

            }
        }
    }
}
