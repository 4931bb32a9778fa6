package com.obridex.gallery.model;

/**
 * Indicates a change to an album.
 */
public final class AlbumUpdate
{
    /**
     * An immutable pairing of the change kind and the album it applies to.
     */
    private final Type type;
    private final Album album;

    public AlbumUpdate(Type type, Album album)
    {
        this.type = type;
        this.album = album;
    }

    public Type getType()
    {
        return type;
    }

    public Album getAlbum()
    {
        return album;
    }
}
