/*
 * Holds the media to act on as one list. The single-item constructor builds a new one-element
 * list, while the list constructor keeps the caller's list itself.
 */
package com.obridex.gallery.view.intents;

import com.obridex.gallery.model.Media;

import java.util.ArrayList;
import java.util.List;

public final class MediaSelection
{
    private final List<Media> media;

    public MediaSelection(Media media)
    {
        this(wrapInList(media));
    }

    public MediaSelection(List<Media> media)
    {
        this.media = media;
    }

    private static List<Media> wrapInList(Media media)
    {
        List<Media> mediaList = new ArrayList<>(1);
        mediaList.add(media);
        return mediaList;
    }

    public List<Media> getMedia()
    {
        return media;
    }
}
