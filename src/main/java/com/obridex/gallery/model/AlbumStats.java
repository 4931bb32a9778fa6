package com.obridex.gallery.model;

/**
 * An immutable holder of an album and its photo and video counts, fixed when created.
 */
public final class AlbumStats
{
    private final Album album;
    private final int photoCount;
    private final int videoCount;

    public AlbumStats(Album album, int photoCount, int videoCount)
    {
        this.album = album;
        this.photoCount = photoCount;
        this.videoCount = videoCount;
    }

    public Album getAlbum()
    {
        return album;
    }

    public int getPhotoCount()
    {
        return photoCount;
    }

    public int getVideoCount()
    {
        return videoCount;
    }
}
