/*
 * Keeps decoded tiles and previews, each paired with its image metadata, in an LRU map whose limit
 * is measured in bitmap bytes. Keys combine the raw source string with a tile index, where
 * ImageLoader uses -1 for the preview. evictSource lets all entries of one image be dropped at
 * once.
 */
package com.obridex.gallery.imageview;

import android.support.v4.graphics.BitmapCompat;
import android.util.LruCache;

import java.util.Map;

/**
 * Simple cache for tiles. Maximum size is limited to a upper bound (heuristic).
 */
final class MemoryCache extends LruCache<MemoryCache.CacheKey, MemoryCache.CacheEntry> {

    /**
     * maxSize is a byte count, because sizeOf reports each entry's bitmap allocation in bytes.
     */
    MemoryCache(final int maxSize) {
        super(maxSize);
    }

    /**
     * For a 2048x1536 RGB_565 bitmap, this is at least 2048 * 1536 * 2 = 6,291,456 bytes.
     */
    protected int sizeOfEntry(final CacheKey key, final CacheEntry entry) {
        return BitmapCompat.getAllocationByteCount(entry.getTile().getBitmap()); // bytes
    }

    void evictSource(String source) {
        // Iterates over a snapshot copy so that remove does not change the map being walked. Both
        // the preview entry and the tile entries of the source are removed.
        Map<CacheKey, CacheEntry> snapshot = snapshot();
        for (Map.Entry<CacheKey, CacheEntry> entry : snapshot.entrySet()) {
            CacheKey key = entry.getKey();
            if (source.equals(key.source)) {
                remove(key);
            }
        }
    }

    /**
     * Only passes the call through to LruCache's own entryRemoved, so nothing extra happens when
     * an entry is evicted, removed or replaced.
     */
    protected void onEntryRemoved(boolean evicted,
                                  CacheKey key,
                                  CacheEntry oldValue,
                                  CacheEntry newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(CacheKey key, CacheEntry value) {
        return sizeOfEntry(key, value);
    }

    @Override
    protected void entryRemoved(boolean evicted, CacheKey key, CacheEntry oldValue,
                                CacheEntry newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * Key to the cache.
     */
    public static final class CacheKey {
        private final String source;
        private final int index;

        CacheKey(String source, int index) {
            this.source = source;
            this.index = index;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CacheKey cacheKey = (CacheKey) o;

            return index == cacheKey.index && source.equals(cacheKey.source);
        }

        @Override
        public int hashCode() {
            int result = source.hashCode();
            result = 31 * result + index;
            return result;
        }
    }

    /**
     * Pairs the tile with its metadata so that a cache hit can replay onMetadata and onTile
     * without reopening the image.
     */
    public static final class CacheEntry {
        private final Tile tile;
        private final ImageMetadata metadata;

        public CacheEntry(final Tile tile, final ImageMetadata metadata) {
            this.tile = tile;
            this.metadata = metadata;
        }

        Tile getTile() {
            return tile;
        }

        ImageMetadata getMetadata() {
            return metadata;
        }
    }
}
