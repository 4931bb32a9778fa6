/*
 * Static setter for ThumbnailRepository's executorProvider; until it runs, clear() has no executor
 * to hand its task to.
 */
package com.obridex.gallery.repository.thumbnails;

import com.obridex.gallery.repository.executor.ExecutorProvider;

/**
 * Sets ThumbnailRepository's package-private executor, which clear() runs its task on.
 */
public final class ThumbnailStoreInjector {
    public static void setExecutorProvider(ThumbnailRepository instance, ExecutorProvider executorProvider) {
        instance.executorProvider = executorProvider;
    }
}
