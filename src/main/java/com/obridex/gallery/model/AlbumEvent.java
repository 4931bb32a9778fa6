/*
 * Immutable pairing of an album with the kind of change it underwent, added, updated, deleted,
 * hidden or unhidden; both values are set once in the constructor and never checked for null.
 */
package com.obridex.gallery.model;

/**
 * Indicates a change to an album.
 */
public final class AlbumEvent
{
    private final AlbumAction type;
    private final Album album;

    public AlbumEvent(AlbumAction type, Album album)
    {
        this.type = type;
        this.album = album;
    }

    public AlbumAction getType()
    {
        return type;
    }

    public Album getAlbum()
    {
        return album;
    }

    public static enum AlbumAction
    {
        ADDED,
        UPDATED,
        DELETED,
        HIDDEN,
        UNHIDDEN;
    }
}
