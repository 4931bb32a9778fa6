package com.obridex.gallery.model;

/**
 * Indicates a change to a media item, or to its favorited status.
 */
public final class MediaEvent
{
    /**
     * An immutable pairing of a media item and what happened to it, favoriting included, fixed at
     * construction.
     */
    private final MediaAction type;
    private final Media media;

    public MediaEvent(MediaAction type, Media media)
    {
        this.type = type;
        this.media = media;
    }

    public MediaAction getType()
    {
        return type;
    }

    public Media getMedia()
    {
        return media;
    }

    public static enum MediaAction
    {
        ADDED,
        UPDATED,
        DELETED,
        FAVED,
        UNFAVED;
    }
}
