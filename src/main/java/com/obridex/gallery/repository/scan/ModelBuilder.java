/*
 * Provides the scan loop shared by the image and video builders. It walks a MediaStore cursor once
 * and keeps rows whose path passes the storage-prefix filter. For each kept row it asks the
 * subclass's buildMedia for a Media, and it groups the results into albums by parent folder, with
 * one cover per album. The media list, album map and cover map are read afterwards through the
 * getters. buildModel closes the cursor when it finishes, so each instance scans its cursor once.
 */
package com.obridex.gallery.repository.scan;

import android.database.Cursor;

import com.crashlytics.android.Crashlytics;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.storage.StorageUtils;
import com.obridex.gallery.analytics.Stopwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ModelBuilder {
    private final Map<String, Album> albumsByPath;
    private final Map<Album, AlbumCover> albumCovers;
    private final Cursor cursor;
    /**
     * Set by stop() and checked after each row.
     */
    private boolean stopped;

    private List<Media> media;

    ModelBuilder(Cursor cursor) {
        // ContentResolver.query may return null, so a failed query is rejected here instead of
        // failing later inside the loop.
        if (cursor == null) {
            throw new IllegalArgumentException("Attempt to build model with null cursor.");
        }

        this.cursor = cursor;
        media = new ArrayList<>();
        albumsByPath = new HashMap<>();
        albumCovers = new HashMap<>();
    }

    /**
     * Albums are keyed by parent path, and the first item seen in a folder names the album. The
     * cover tracks the item with the latest date taken in that folder.
     */
    private Album getOrCreateAlbum(Media media) {
        String parentPath = media.getParentPath();
        Album album = albumsByPath.get(parentPath);
        if (album == null) {
            album = new Album(parentPath, media.getAlbumName());
            albumsByPath.put(parentPath, album);
        }

        AlbumCover albumCover = albumCovers.get(album);
        if (albumCover == null || media.getDateTaken() > albumCover.getDateTaken()) {
            albumCover = new AlbumCover(parentPath, media.getDateTaken(), media.getPath());
            albumCovers.put(album, albumCover);
        }
        return album;
    }

    /**
     * Called with the cursor on the current row. An exception thrown here is logged for that row,
     * and the scan continues.
     */
    abstract Media buildMedia(Cursor cursor, Media.Source source);

    public List<Media> getMedia() {
        return media;
    }

    /** Scan device models. */
    public void scan(StorageManager storageManager) {
        // Passing null for both leaves only media, albums and covers collected, with no counting
        // and no recent-album records.
        buildModel(storageManager, null, null);
    }

    /**
     * albumCounter and recentAlbumsRepository may be null, as scan passes them; each step is then
     * skipped.
     */
    void buildModel(StorageManager storageManager, AlbumCounter albumCounter,
                    RecentAlbumsRepository recentAlbumsRepository) {
        try {
            Stopwatch stopwatch = new Stopwatch();

            SdCardPathFilter pathFilter = new SdCardPathFilter();
            // On an empty cursor, moveToFirst is false, media stays the empty list from the
            // constructor and nothing else changes.
            if (cursor.moveToFirst()) {
                // The list is presized to the row count and replaces any earlier list.
                media = new ArrayList<>(cursor.getCount());
                // ImageCursorColumns serves both image and video cursors because only getData is
                // read here, and both DATA constants name the same MediaColumns.DATA column.
                ImageCursorColumns columns = new ImageCursorColumns(cursor);
                do {
                    String path = pathFilter.filterSdCardPath(columns.getData(cursor));
                    if (path != null) {
                        Media.Source source = StorageUtils.getLocation(storageManager, path);

                        try {
                            Media media = buildMedia(cursor, source);
                            // The item is added before the album lookup, so if a later step
                            // throws, it stays in the list but is neither counted nor recorded.
                            this.media.add(media);
                            Album album = getOrCreateAlbum(media);
                            if (albumCounter != null) {
                                albumCounter.countMedia(media, album);
                            }
                            if (recentAlbumsRepository != null) {
                                recentAlbumsRepository.recordMedia(album, media, false);
                            }
                        } catch (Exception e) {
                            // Any per-row failure is wrapped with its path and reported to
                            // Crashlytics; the loop then moves to the next row.
                            Exception wrapped =
                                    new IllegalArgumentException("Cannot build media: " + path, e);
                            Crashlytics.logException(wrapped);
                        }
                    }
                } while (!stopped && cursor.moveToNext());
            }

            stopwatch.logElapsed(this, "buildModel");
        }
        finally {
            // Closing in finally releases the cursor whether the loop ends, stops early or throws.
            cursor.close();
        }
    }

    Set<Album> getAlbums() {
        // Returns a copy, so callers may mutate it, as mergeAlbums does.
        return new HashSet<>(albumsByPath.values());
    }

    Map<Album, AlbumCover> getAlbumCovers() {
        // Returns the live map, so mergeAlbumCovers writes video covers into the image builder's
        // own map.
        return albumCovers;
    }

    public void stop() {
        // Stops scan on next file.
        stopped = true;
    }
}
