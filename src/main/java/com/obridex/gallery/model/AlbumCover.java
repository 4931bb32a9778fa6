/*
 * Immutable record tying an album path to the path and date taken of the media chosen as its
 * cover.
 */
package com.obridex.gallery.model;

/**
 * The media shown on an album's tile, with the time that decides which media is the newest.
 */
public final class AlbumCover
{
    private final String albumPath;
    private final long dateTaken;
    private final String mediaPath;

    public AlbumCover(String albumPath, long dateTaken, String mediaPath)
    {
        this.albumPath = albumPath;
        this.dateTaken = dateTaken;
        this.mediaPath = mediaPath;
    }

    /**
     * The cover media's date taken. The later date wins the cover.
     */
    public long getDateTaken()
    {
        return dateTaken;
    }

    /**
     * The path of the cover media. Empty means the album has no cover.
     */
    public String getPath()
    {
        // Returns the media path, not the album path passed first to the constructor.
        return mediaPath;
    }
}
