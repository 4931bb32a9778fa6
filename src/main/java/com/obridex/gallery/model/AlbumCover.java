package com.obridex.gallery.model;

/**
 * The media shown on an album's tile, with the time that decides which media is the newest.
 */
public final class AlbumCover
{
    private final String albumPath;
    private final long time;
    private final String mediaPath;

    public AlbumCover(String albumPath, long time, String mediaPath)
    {
        this.albumPath = albumPath;
        this.time = time;
        this.mediaPath = mediaPath;
    }

    /**
     * The cover media's time (its date taken). The greater time wins the cover.
     */
    public long getDuration()
    {
        return time;
    }

    /**
     * The path of the cover media. Empty means the album has no cover.
     */
    public String getPath()
    {
        return mediaPath;
    }
}
