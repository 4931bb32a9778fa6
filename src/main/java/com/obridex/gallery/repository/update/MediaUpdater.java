/*
 * Single-method contract for applying one added media item, with notify passed on.
 */
package com.obridex.gallery.repository.update;

import com.obridex.gallery.model.Media;

public interface MediaUpdater {

    void addMedia(Media media, boolean notify);
}
