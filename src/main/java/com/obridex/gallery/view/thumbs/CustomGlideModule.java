/*
 * Configures Glide at startup with a memory cache and a bitmap pool whose combined size is a
 * quarter of the app's memory class, and makes decoding prefer 16-bit RGB_565 bitmaps. Glide's
 * MemorySizeCalculator supplies its default sizes only to fix the ratio between the two.
 */
package com.obridex.gallery.view.thumbs;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

/**
 * Applies custom configuration to Glide.
 */
public class CustomGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {
        // no components to register
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // we use 25% of the app's memory class and split it between memory cache
        // and bitmap pool in the proportion of the default sizes
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        int totalSize = memoryCacheSize + bitmapPoolSize;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();

        // memoryClass is in megabytes; for example, 128 gives 134217728 bytes and a budget of
        // 33554432 bytes.
        int cacheBudget = (int) (1024 * 1024 * memoryClass * 0.25f);
        // For example, defaults of 8 MB cache and 16 MB pool give shares of one third and two
        // thirds, so a 32 MB budget splits into about 10.7 MB and 21.3 MB.
        memoryCacheSize = (int) (cacheBudget * ((float) memoryCacheSize / totalSize));
        bitmapPoolSize = (int) (cacheBudget * ((float) bitmapPoolSize / totalSize));

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
        // RGB_565 stores 2 bytes per pixel, against 4 for ARGB_8888, and has no alpha, so about
        // twice as many bitmaps fit in the same budget.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }
}
