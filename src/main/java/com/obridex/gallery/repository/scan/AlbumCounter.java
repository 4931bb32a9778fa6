/*
 * Tallies scanned media per album in two maps, one for photos and GIFs and one for videos.
 * ModelBuilder calls countMedia once for each item it builds. MediaModelBuilder then hands both
 * maps to the album media counter.
 */
package com.obridex.gallery.repository.scan;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;

import java.util.HashMap;
import java.util.Map;

/** Stores the results from scan, and calculates media per album. */
final class AlbumCounter {
    private final Map<Album, Integer> imageCounts = new HashMap<Album, Integer>();
    private final Map<Album, Integer> videoCounts = new HashMap<Album, Integer>();

    Map<Album, Integer> getImageCounts() {
        return imageCounts;
    }

    void countMedia(Media media, Album album) {
        switch (media.getType()) {
            case PHOTO:
            case GIF:
                Integer count = imageCounts.get(album);
                // A missing entry starts at 1; otherwise the stored count plus one is written
                // back. A type other than PHOTO, GIF or VIDEO matches no case and is not counted.
                imageCounts.put(album, count != null? ++count : 1);
                break;
            case VIDEO:
                count = videoCounts.get(album);
                videoCounts.put(album, count != null? ++count : 1);
                break;
        }
    }

    Map<Album, Integer> getVideoCounts() {
        return videoCounts;
    }
}
