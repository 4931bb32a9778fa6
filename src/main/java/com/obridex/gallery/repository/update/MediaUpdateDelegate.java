/*
 * Forwards every addMedia call, unchanged, to its own AlbumMediaUpdater, which is created together
 * with this object.
 */
package com.obridex.gallery.repository.update;

import com.obridex.gallery.model.Media;

public class MediaUpdateDelegate implements MediaUpdater {
    private final AlbumMediaUpdater delegate = new AlbumMediaUpdater();

    @Override
    public void addMedia(Media media, boolean notify) {
        delegate.addMedia(media, notify);
    }
}
