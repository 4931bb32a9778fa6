/*
 * Holds a copy of a media list made at construction, so later changes to the source list do not
 * show.
 */
package com.obridex.gallery.model;

import java.util.ArrayList;
import java.util.List;

public final class MediaSnapshot {
    private final List<Media> media;

    public MediaSnapshot(List<Media> media) {
        this.media = new ArrayList<>(media);
    }

    public List<Media> getMedia() {
        return media;
    }
}
