/*
 * Loads images in the background in two forms: a single downsampled preview, or a full-resolution
 * image cut into texture-sized tiles. Both kinds of work run on one worker thread. For each load,
 * a task opens the source, reads its bounds and EXIF orientation, posts the metadata, then
 * decodes. Every tile and preview it produces goes into a shared byte-bounded LRU cache keyed by
 * source string and tile index, with -1 for the preview. Results go back to the caller's
 * ImageCallback through a main-looper Handler. Queued previews can be cancelled and pulled out of
 * the queue, while only the most recent tile load is tracked for cancellation.
 */
package com.obridex.gallery.imageview;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obridex.gallery.Utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This class is responsible for loading tiles and previews.
 */
class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha, which halves memory compared with ARGB_8888
     * for both previews and tiles.
     */
    static final Bitmap.Config DECODE_CONFIG = Bitmap.Config.RGB_565;
    static final Bitmap.Config REGION_CONFIG = Bitmap.Config.RGB_565;

    /**
     * A single thread means previews and tile loads run strictly one at a time, in queue order.
     */
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor)
            Executors.newFixedThreadPool(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MemoryCache cache;
    /**
     * Static, so every ImageLoader instance shares the value last set by a constructor. TileTask
     * and PreviewTask read it on the worker thread.
     */
    private static int maxTextureSize;

    /**
     * Holds only the latest tile load. Starting a new one cancels the previous one, but the field
     * is never cleared.
     */
    private TileTask currentTileTask;

    /**
     * Constructor.
     *
     * @param app the application
     */
    ImageLoader(final Application app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            int memoryClass = am.getMemoryClass();
            float percent = 0.50f;
            // Half the app's heap class, in bytes. A memory class of 256 MB gives 256 * 1024 *
            // 1024 * 0.5 = 134,217,728 bytes, which is the LruCache limit because sizeOf counts
            // bytes.
            int cacheSize = (int) (memoryClass * 1024 * 1024 * percent);
            cache = new MemoryCache(cacheSize);

            Point screenSize = Utils.getScreenSize(app);
            int max = Math.max(screenSize.x, screenSize.y);
            // Uses the longer screen side, capped at 2048. A 1080x2340 screen gives 2048, and a
            // 720x1280 screen gives 1280.
            maxTextureSize = Math.min(max, 2048);
            Log.d(TAG, "init max texture dimensions: " + maxTextureSize);
        } else {
            throw new IllegalArgumentException("Activity manager is null");
        }
    }

    private void cacheTile(ImageSource imageSource, Tile tile,
                           ImageMetadata metadata) {
        // Called from the worker thread, while loadPreview reads the cache from the caller's
        // thread.
        synchronized (cache) {
            cache.put(new MemoryCache.CacheKey(imageSource.getSource(), tile.getIndex()),
                    new MemoryCache.CacheEntry(tile, metadata));
        }
    }

    /**
     * Each notify helper posts to the main looper, so listeners run on the UI thread. A listener
     * whose weak reference has been cleared arrives as null and is skipped.
     */
    private void notifyMetadata(final ImageCallback listener,
                                final ImageMetadata metadata) {
        if (listener != null) {
            mainHandler.post(() -> listener.onMetadata(metadata));
        }
    }

    private void notifyTile(final ImageCallback listener, final Tile tile) {
        if (listener != null) {
            mainHandler.post(() -> listener.onTile(tile));
        }
    }

    private void notifyError(final ImageCallback listener, final ImageSource source,
                             final DecodeException exception, boolean fatal) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(source.toString(), exception, fatal));
        }
    }

    /**
     * On a cache hit, the listener is called synchronously on the calling thread, with metadata
     * first and then the tile, matching the order a task would post them. On a miss, the request
     * is queued behind whatever work is already waiting.
     */
    void loadPreview(Context context, final String source, ImageCallback listener) {
        MemoryCache.CacheEntry previewFromCache = cache.get(
                new MemoryCache.CacheKey(source, -1));
        if (previewFromCache != null) {
            listener.onMetadata(previewFromCache.getMetadata());
            listener.onTile(previewFromCache.getTile());
            Log.d(TAG, "loadPreview from mem cache: " + source);
        } else {
            Log.d(TAG, "loadPreview: " + source);
            // execute, not submit, so the queue holds the PreviewTask that cancelPreview looks for.
            executor.execute(new PreviewTask(context, source, listener));
        }
    }

    /**
     * Only the first queued PreviewTask whose raw source string matches is handled. It is always
     * flagged as cancelled, and it is removed from the queue only if the worker has not already
     * started it. Removal happens after the loop so the queue is not modified while it is being
     * iterated. A preview that is already running is not in the queue and is left alone.
     */
    void cancelPreview(String source) {
        Log.d(TAG, "cancelPreview: " + source);
        Runnable dequeued = null;
        Iterator<Runnable> iterator = executor.getQueue().iterator();
        while (iterator.hasNext()) {
            Runnable next = iterator.next();
            if (next instanceof PreviewTask) {
                PreviewTask previewTask = (PreviewTask) next;
                if (previewTask.getSource().matchesSource(source)) {
                    previewTask.cancel();
                    if (!previewTask.hasStarted()) {
                        dequeued = previewTask;
                    }
                    break;
                }
            }
        }
        if (dequeued != null) {
            executor.remove(dequeued);
        }
    }

    /**
     * Cancelling only sets a flag. The old task stops at its next isCancelled check, and the new
     * one waits behind it on the single worker thread.
     */
    void loadTiles(Context context, final String source, ImageCallback listener) {
        Log.d(TAG, "loadTiles: " + source);
        if (currentTileTask != null) {
            currentTileTask.cancel();
        }
        currentTileTask = new TileTask(context, source, listener);
        executor.submit(currentTileTask);
    }

    void cancelLoadTiles(String source) {
        Log.d(TAG, "cancelLoadTiles: " + source);
        // Only stops the tracked task, and only when its raw source string equals the argument.
        // Tile loads started earlier are not reachable here.
        if (currentTileTask != null && currentTileTask.getSource().matchesSource(source)) {
            currentTileTask.cancel();
        }
    }

    void clearCache(String source) {
        Log.d(TAG, "clearCache: " + source);
        // Drops the preview and every tile cached under this exact source string.
        cache.evictSource(source);
    }

    /**
     * Private AsyncTask-like class representing loading image bitmap(s) in background.
     */
    private abstract class LoadTask implements Runnable {
        /**
         * Weak references let a queued task outlive its activity or listener without keeping them
         * alive. If either has been collected by the time run starts, the task ends without doing
         * any work.
         */
        private final WeakReference<Context> contextRef;
        private final ImageSource source;
        private final WeakReference<ImageCallback> listenerRef;

        /**
         * Volatile because cancel and hasStarted are called from the caller's thread while run
         * executes on the worker thread.
         */
        private volatile boolean cancelled;
        private volatile boolean started;

        LoadTask(final Context context, final String source,
                 final ImageCallback listener) {
            contextRef = new WeakReference<>(context);
            this.source = new ImageSource(source);
            this.listenerRef = new WeakReference<>(listener);
        }

        public ImageSource getSource() {
            return source;
        }

        protected abstract void decode(ImageSource source,
                                       final BitmapFactory.Options opts,
                                       final ImageMetadata metadata) throws DecodeException;

        public ImageCallback getListener() {
            return listenerRef.get();
        }

        public void cancel() {
            this.cancelled = true;
        }

        boolean isCancelled() {
            return cancelled;
        }

        boolean hasStarted() {
            return started;
        }

        @Override
        public final void run() {
            // Set before anything else so that cancelPreview stops trying to remove a task the
            // worker has already taken.
            started = true;
            if (listenerRef.get() == null || isCancelled()) {
                Log.d(TAG, "run cancelled for: " + source.toString());
                return;
            }

            Context context = contextRef.get();
            if (context == null) {
                Log.d(TAG, "run cancelled due to no context: " + source.toString());
                return;
            }
            try {
                // Content URIs need an open descriptor before the bounds and orientation reads,
                // which take the image from it.
                if (source.isContent()) {
                    source.open(context);
                }

                BitmapFactory.Options opts = new BitmapBoundsDecoder().decodeBounds(source);
                Orientation orientation = new OrientationReader().getOrientation(context, source);
                if (source.isContent()) {
                    // close and reopen necessary
                    source.close();
                    // Both the bounds decode and the EXIF copy read from the shared descriptor and
                    // move its position, so a fresh descriptor lets the full decode start again
                    // from the beginning.
                    source.open(context);
                }
                ImageMetadata metadata = new ImageMetadata(opts.outWidth, opts.outHeight,
                        orientation);
                // Metadata is posted before cancellation is rechecked, so a listener can receive
                // onMetadata for a load that then produces no tiles.
                notifyMetadata(listenerRef.get(), metadata);
                if (!isCancelled()) {
                    decode(source, opts, metadata);
                }
            } catch (DecodeException e) {
                Log.e(TAG, "LoadImage: ", e);
                notifyError(listenerRef.get(), source, e, true);
            } finally {
                if (source.isContent()) {
                    source.close();
                }
            }
        }
    }

    private class TileTask extends LoadTask {

        TileTask(final Context context, final String source, ImageCallback listener) {
            super(context, source, listener);
        }

        @Override
        protected void decode(ImageSource source, final BitmapFactory.Options opts,
                              final ImageMetadata metadata) throws DecodeException {
            // RegionDecoder resets opts to a sample size of 1, so every tile is at full
            // resolution. Regions come back in row-major order, and a 4000x3000 image with a 2048
            // limit splits into 2x2 tiles indexed 0 to 3.
            RegionDecoder decoder = new RegionDecoder(source, opts);
            TileSplitter tileSplitter = new TileSplitter();
            List<Rect> regions = tileSplitter.split(opts.outWidth, opts.outHeight, maxTextureSize);

            // Cancellation is checked before each region, so a cancelled load keeps the tiles it
            // has already cached and posted. A region that decodes to null is skipped, but its
            // index is still used up.
            for (int i = 0; !isCancelled() && i < regions.size(); i++) {
                Rect region = regions.get(i);
                Bitmap regionBitmap = decoder.decodeRegion(region);
                if (regionBitmap != null) {
                    Tile tile = new Tile(i, region, regionBitmap);
                    cacheTile(source, tile, metadata);
                    notifyTile(getListener(), tile);
                }
            }
            decoder.recycle();
        }
    }

    private class PreviewTask extends LoadTask {

        PreviewTask(final Context context, final String source, ImageCallback listener) {
            super(context, source, listener);
        }

        private boolean fitsInTexture(ImageMetadata metadata) {
            return metadata.getWidth() <= maxTextureSize
                    && metadata.getHeight() <= maxTextureSize;
        }

        @Override
        protected void decode(ImageSource source, final BitmapFactory.Options opts,
                              final ImageMetadata metadata) throws DecodeException {
            // Doubles the sample size until both sides fit. For 4000x3000 with a limit of 2048,
            // 4000 exceeds 2048, so the factor becomes 2 and the size halves to 2000x1500, which
            // fits.
            int sampleSize = new SampleSizeCalculator().computeSampleSize(opts.outWidth,
                    opts.outHeight, maxTextureSize);
            opts.inSampleSize = sampleSize;
            Bitmap bitmap = new BitmapDecoder().decode(source, opts);
            if (bitmap != null) {
                // The fit test uses the original dimensions from metadata, not the sampled bitmap,
                // so it reports whether the preview is already at full resolution.
                boolean fits = fitsInTexture(metadata);
                PreviewTile tile = new PreviewTile(bitmap, fits);
                // The preview is cached even if it was cancelled meanwhile, so a later loadPreview
                // for the same source hits the cache. Only the callback is skipped.
                cacheTile(source, tile, metadata);
                if (!isCancelled()) {
                    notifyTile(getListener(), tile);
                }
            }
        }
    }

    /**
     * Task results arrive on the main thread through the handler. A cache hit in loadPreview calls
     * the listener on whichever thread called loadPreview.
     */
    public interface ImageCallback {

        /**
         * All image metadata is available.
         * @param metadata the metadata
         */
        void onMetadata(ImageMetadata metadata);

        /**
         * Metadata and tile available.
         *
         * @param tile the tile
         */
        void onTile(Tile tile);

        /**
         * Trigerred when error occurs.
         *
         * @param url the url of the source
         * @param e the exception
         * @param fatal whether error is fatal.
         */
        void onError(String url, DecodeException e, boolean fatal);
    }
}
