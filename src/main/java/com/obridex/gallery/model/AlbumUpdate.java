package com.obridex.gallery.model;

/**
 * Indicates a change to an album.
 */
public final class AlbumUpdate
{
    /**
     * An immutable pairing of the album's new cover and the album it applies to.
     */
    private final AlbumCover cover;
    private final Album album;

    public AlbumUpdate(AlbumCover cover, Album album)
    {
        this.cover = cover;
        this.album = album;
    }

    public AlbumCover getCover()
    {
        return cover;
    }

    public Album getAlbum()
    {
        return album;
    }
}
