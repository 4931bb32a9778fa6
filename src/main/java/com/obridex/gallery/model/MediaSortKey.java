package com.obridex.gallery.model;

/**
 * Knows how to extract the relevant sort key value from a media item.
 */
public final class MediaSortKey
{
    private final GallerySort.SortField sortField;

    public MediaSortKey(GallerySort.SortField sortField)
    {
        this.sortField = sortField;
    }

    public long getSortValue(Media media)
    {
        switch (sortField)
        {
            case DATE_TAKEN:
                return media.getDateTaken();

            // Every field other than DATE_TAKEN, DATE_MODIFIED included, takes this branch.
            default:
                return media.getLastModified();
        }
    }
}
