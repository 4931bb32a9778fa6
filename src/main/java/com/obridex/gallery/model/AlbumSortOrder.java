/*
 * Immutable pair of an album sort field and a flag saying whether hidden albums are shown;
 * value-based equals and hashCode make two instances built from the same field and flag
 * interchangeable, for example as map keys.
 */
package com.obridex.gallery.model;

/**
 * Criteria for ordering albums.
 */
public final class AlbumSortOrder
{
    private final AlbumSortField type;
    private final boolean hiddenAlbumsVisible;

    public AlbumSortOrder(AlbumSortField type, boolean hiddenAlbumsVisible)
    {
        this.type = type;
        this.hiddenAlbumsVisible = hiddenAlbumsVisible;
    }

    public AlbumSortField getType()
    {
        return type;
    }

    public boolean isHiddenAlbumsVisible()
    {
        return hiddenAlbumsVisible;
    }

    /**
     * Equality and hashCode both use type and the hidden albums flag, so instances can serve as map
     * keys.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumSortOrder that = (AlbumSortOrder) o;

        return hiddenAlbumsVisible == that.hiddenAlbumsVisible && type == that.type;

    }

    @Override
    public int hashCode()
    {
        // type.hashCode() throws NullPointerException when the type is null, so a usable key needs
        // a non-null field.
        int result = type.hashCode();
        // The flag adds 1 or 0 after the usual multiply by 31, so NAME with true and NAME with
        // false hash differently.
        result = 31 * result + (hiddenAlbumsVisible ? 1 : 0);
        return result;
    }

    public static enum AlbumSortField
    {
        NAME,
        PINNED_FIRST;
    }
}
