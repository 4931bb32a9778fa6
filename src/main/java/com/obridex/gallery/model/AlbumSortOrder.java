package com.obridex.gallery.model;

/**
 * Criteria for ordering albums.
 */
public final class AlbumSortOrder
{
    private final AlbumSortField type;
    private final boolean pinned;

    public AlbumSortOrder(AlbumSortField type, boolean pinned)
    {
        this.type = type;
        this.pinned = pinned;
    }

    public AlbumSortField getType()
    {
        return type;
    }

    public boolean getPinned()
    {
        return pinned;
    }

    /**
     * Equality and hashCode both use type and pinned, so instances can serve as map keys.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumSortOrder that = (AlbumSortOrder) o;

        return pinned == that.pinned && type == that.type;

    }

    @Override
    public int hashCode()
    {
        int result = type.hashCode();
        result = 31 * result + (pinned ? 1 : 0);
        return result;
    }

    public static enum AlbumSortField
    {
        NAME,
        PINNED_FIRST;
    }
}
