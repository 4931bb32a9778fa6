/*
 * Configures Glide at startup, sizing the memory cache and bitmap pool from the app's heap limit
 * and preferring 16-bit bitmaps.
 */
package com.obridex.gallery.imageloader;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class CustomGlideModule implements GlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Splits a quarter of the app's heap between memory cache and bitmap pool,
    // in the same ratio as Glide's default sizes.
    MemorySizeCalculator calculator = new MemorySizeCalculator(context);
    int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
    int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

    int defaultSize = defaultMemoryCacheSize + defaultBitmapPoolSize;

    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // getMemoryClass reports megabytes, so the value is converted to bytes.
    int heapSizeInBytes = activityManager.getMemoryClass() * 1024 * 1024;

    // For example, a 256 MB class gives a 64 MB quarter. If the defaults are an 8 MB cache and a
    // 16 MB pool, the cache gets a third, about 21 MB, and the pool about 43 MB.
    int memoryCacheSize = (int) (heapSizeInBytes * .25f * (defaultMemoryCacheSize / (float) defaultSize));
    int bitmapPoolSize = (int) (heapSizeInBytes * .25f * (defaultBitmapPoolSize / (float) defaultSize));

    builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

    // RGB_565 uses two bytes per pixel instead of four and has no alpha. The PREFER setting lets
    // Glide fall back where an image needs alpha.
    builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    // Do nothing.
  }

}
