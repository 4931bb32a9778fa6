package com.obridex.gallery.model;

/**
 * An immutable holder of an album and two int values, fixed when created.
 */
public final class AlbumStats
{
    private final Album album;
    private final int first;
    private final int second;

    public AlbumStats(Album album, int first, int second)
    {
        this.album = album;
        this.first = first;
        this.second = second;
    }

    public Album getAlbum()
    {
        return album;
    }

    public int getFirst()
    {
        return first;
    }

    public int getSecond()
    {
        return second;
    }
}
