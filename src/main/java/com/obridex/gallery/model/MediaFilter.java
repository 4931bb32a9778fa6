package com.obridex.gallery.model;

/**
 * Encapsulates a media filter.
 */
public interface MediaFilter
{
    /**
     * Returns true to keep the given media item.
     */
    boolean accept(Media media);
}
