/*
 * Immutable record of one copy or move shortcut: when it was used, which operation, and the target
 * album's name and path.
 */
package com.obridex.gallery.model;

/**
 * A recent copy or move target album, remembered with the time it was used.
 */
public final class ShortcutEntry
{
    private final long timestamp;
    private final String operation;
    private final String albumName;
    private final String albumPath;

    /**
     * Argument order is timestamp, operation, album name, album path; the last three are all
     * Strings, so the compiler cannot catch them being swapped.
     */
    public ShortcutEntry(long timestamp, String operation, String albumName, String albumPath)
    {
        this.timestamp = timestamp;
        this.operation = operation;
        this.albumName = albumName;
        this.albumPath = albumPath;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * "copy" or "move".
     */
    public String getOperation()
    {
        return operation;
    }

    public String getAlbumName()
    {
        return albumName;
    }

    public String getAlbumPath()
    {
        return albumPath;
    }
}
