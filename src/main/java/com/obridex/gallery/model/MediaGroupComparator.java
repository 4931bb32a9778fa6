/*
 * SortedList callback that orders a mixed list of Media and Grouping headers on one timeline, so
 * each header comes just before the items inside its range. Media compare by sort key and
 * groupings by end time. A media item inside a grouping's inclusive range always sorts after that
 * grouping; otherwise the grouping's end time is compared with the media value. The direction sign
 * flips every comparison except the inside-range case. Subclasses supply the list-update
 * callbacks.
 */
package com.obridex.gallery.model;

import android.support.v7.util.SortedList;

/**
 * Sorted list callback for media and groupings.
 *
 * Compares groups with groups, media with groups, and groups with media.
 */
abstract class MediaGroupComparator extends SortedList.Callback<Object>
{
    private final GroupingBounds bounds;
    private final MediaSortKey sortKey;
    private final int direction;


    public MediaGroupComparator(
            GallerySort.SortField sortField,
            GallerySort.SortDirection direction)
    {
        sortKey = new MediaSortKey(sortField);
        bounds = new GroupingBounds();
        // Set to 1 for ascending and -1 for descending; compareLongs multiplies its result by this
        // value.
        this.direction = direction == GallerySort.SortDirection.ASCENDING ? 1 : -1;
    }


    private int compareLongs(long a, long b)
    {
        // Explicit comparisons avoid the overflow that subtracting two longs and narrowing the
        // result to int could cause.
        if (a < b)
        {
            return -1 * direction;
        }
        else if (a == b)
        {
            return 0;
        }
        else
        {
            return direction;
        }
    }


    //
    // Grouping to Grouping case.
    //

    private int compareGroupings(Grouping g1, Grouping g2)
    {
        // Comparing end times orders groupings of one granularity by period; ties return 0.
        return compareLongs(bounds.getEndMillis(g1), bounds.getEndMillis(g2));
    }


    //
    // Grouping to Media case.
    //

    private int compareGroupingToMedia(Grouping grouping, Media media)
    {
        long start = bounds.getStartMillis(grouping);
        long end = bounds.getEndMillis(grouping);
        long value = sortKey.getSortValue(media);

        // Inside the range, the grouping comes first in either direction: a 5 March item against
        // the March grouping gives -1 here and 1 in compareMediaToGrouping, so the two results
        // stay opposite.
        if (value >= start && value <= end)
        {
            return -1;
        }
        else
        {
            // In ascending order, a February item's value is below the March end, so this returns
            // 1 and the March grouping sorts after that item.
            return compareLongs(end, value);
        }
    }

    //
    // Media to Grouping case.
    //

    private int compareMediaToGrouping(Media media, Grouping grouping)
    {
        long start = bounds.getStartMillis(grouping);
        long end = bounds.getEndMillis(grouping);
        long value = sortKey.getSortValue(media);

        if (value >= start && value <= end)
        {
            return 1;
        }
        else
        {
            return compareLongs(value, end);
        }
    }


    //
    // Media to Media case.
    //

    private int compareMedia(Media m1, Media m2)
    {
        return compareLongs(
                sortKey.getSortValue(m1),
                sortKey.getSortValue(m2));
    }


    @Override
    public boolean areContentsTheSame(Object item1, Object item2)
    {
        // Always false, so SortedList reports a changed item whenever an added item matches one
        // already in the list.
        return false;
    }

    @Override
    public boolean areItemsTheSame(Object item1, Object item2)
    {
        // Identity is whatever Media and Grouping equals define, and a null first item throws
        // NullPointerException.
        return item1.equals(item2);
    }


    @Override
    public int compare(Object o1, Object o2)
    {
        // Anything that is not Media is cast to Grouping, so any other type throws
        // ClassCastException.
        if (o1 instanceof Media)
        {
            if (o2 instanceof Media)
            {
                return compareMedia((Media) o1, (Media) o2);
            }
            else
            {
                return compareMediaToGrouping((Media) o1, (Grouping) o2);
            }
        }
        else
        {
            if (o2 instanceof Media)
            {
                return compareGroupingToMedia((Grouping) o1, (Media) o2);
            }
            else
            {
                return compareGroupings((Grouping) o1, (Grouping) o2);
            }
        }
    }
}
