/*
 * Turns each media item into a Grouping for the year, month or day of its sort timestamp, labelled
 * relative to now by the shared classifier, and appends each created grouping to an internal list
 * that removeGrouping can trim. One DateParts instance is reused on every call, so calls to group
 * must not overlap across threads. The granularity and sort field are fixed at construction.
 */
package com.obridex.gallery.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the logic for grouping a collection of media items.
 */
final class Grouper
{
    private final DateParts parts = new DateParts();
    private final DatePeriodClassifier classifier;
    private final List<Grouping> groupings = new ArrayList<>();
    private final MediaSortKey sortKey;
    private final GallerySort.Granularity granularity;


    public Grouper(
            DatePeriodClassifier classifier,
            GallerySort.SortField sortField,
            GallerySort.Granularity granularity)
    {
        this.classifier = classifier;
        this.granularity = granularity;
        sortKey = new MediaSortKey(sortField);
    }


    /**
     * Creates the grouping that the given media item falls into.
     *
     * @param media Next item in collection.
     * @return New grouping, or null if no grouping is in use.
     */
    public Grouping group(Media media)
    {
        Grouping grouping = null;

        // NONE returns before the timestamp is read, so no grouping is created or recorded.
        if (granularity == GallerySort.Granularity.NONE)
        {
            return null;
        }

        // The timestamp is the date taken or the last-modified time, depending on the sort field
        // given to the constructor.
        long timestamp = sortKey.getSortValue(media);
        parts.setTime(timestamp);
        int year = parts.getYear();
        int month = parts.getMonth();
        int day = parts.getDay();

        switch (granularity)
        {
            case YEAR:
                // -1 fills the month and day that a year grouping does not use; the classifier
                // ignores them for YEAR.
                Grouping.RelativeDate relYear = classifier.classify(
                        Grouping.Granularity.YEAR, year, -1, -1);
                grouping = new Grouping(year, relYear);
                // Each call appends a new Grouping, even when an earlier call already produced one
                // for the same period.
                groupings.add(grouping);
                break;

            case MONTH:
                Grouping.RelativeDate relMonth = classifier.classify(
                        Grouping.Granularity.MONTH, year, month, -1);
                // The month is zero-based, as Calendar gives it, so the classifier and
                // GroupingBounds read it the same way.
                grouping = new Grouping(year, month, relMonth);
                groupings.add(grouping);
                break;

            case DAY:
                Grouping.RelativeDate relDay = classifier.classify(
                        Grouping.Granularity.DAY, year, month, day);
                grouping = new Grouping(year, month, day, relDay);
                groupings.add(grouping);
                break;
        }

        return grouping;
    }


    public void removeGrouping(Grouping grouping)
    {
        // List.remove drops only the first entry equal to the argument, as judged by
        // Grouping.equals.
        groupings.remove(grouping);
    }
}
