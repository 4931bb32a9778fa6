/*
 * Immutable sort settings: sort field, grouping granularity and direction. They round-trip through
 * a query string: toQueryString writes all three enum names through
 * StoragePermissions.formatQuery, and the String constructor reads them back through
 * StoragePermissions.parseQuery. Keys missing from the query fall back to DATE_TAKEN, DAY and
 * ASCENDING. equals and hashCode compare all three values, so settings parsed from a query equal
 * the settings that produced it.
 */
package com.obridex.gallery.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Determines how items in a grouping are sorted, and a grouping's granularity.
 */
public final class GallerySort
{
    private final SortField sortField;
    private final Granularity granularity;
    private final SortDirection direction;


    public GallerySort(SortField sortField, Granularity granularity, SortDirection direction)
    {
        this.sortField = sortField;
        this.granularity = granularity;
        this.direction = direction;
    }


    /**
     * Parses the keys sort, group and order; each value must be an exact enum constant name.
     */
    public GallerySort(String query)
    {
        Map<String, String> qs = new HashMap<>();
        StoragePermissions.parseQuery(query, qs);

        String sort = qs.get("sort");
        String group = qs.get("group");
        String order = qs.get("order");

        // Enum.valueOf is case-sensitive and throws IllegalArgumentException for unknown names, so
        // sort=date_taken fails while a missing sort key falls back to DATE_TAKEN.
        sortField = (sort) != null ? SortField.valueOf(sort) : SortField.DATE_TAKEN;
        granularity = (group != null) ? Granularity.valueOf(group) : Granularity.DAY;
        direction = (order != null)? SortDirection.valueOf(order) : SortDirection.ASCENDING;
    }


    public SortField getSortField()
    {
        return sortField;
    }


    public Granularity getGranularity()
    {
        return granularity;
    }


    public SortDirection getDirection()
    {
        return direction;
    }


    /**
     * The keys go into a HashMap, which keeps no insertion order, so any key order in the string
     * comes from formatQuery and not from the order of these puts.
     */
    public String toQueryString()
    {
        Map<String, String> qs = new HashMap<>();
        qs.put("sort", sortField.name());
        qs.put("group", granularity.name());
        qs.put("order", direction.name());
        return StoragePermissions.formatQuery(qs);
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GallerySort that = (GallerySort) o;

        return sortField == that.sortField && granularity == that.granularity && direction == that.direction;
    }


    @Override
    public int hashCode()
    {
        // Hashes the same three values that equals compares; a null field, possible only through
        // the first constructor, throws NullPointerException here.
        int result = sortField.hashCode();
        result = 31 * result + granularity.hashCode();
        result = 31 * result + direction.hashCode();
        return result;
    }


    @Override
    public String toString()
    {
        // This enum's toString is not overridden and so returns its name, giving, for example,
        // DATE_TAKEN|DAY|ASCENDING.
        return sortField.name() + "|"
                + granularity.name() + "|"
                + direction.toString();
    }


    public static enum Granularity
    {
        DAY,
        MONTH,
        YEAR,
        NONE
    }

    public static enum SortField
    {
        DATE_TAKEN,
        DATE_MODIFIED;
    }

    public static enum SortDirection
    {
        ASCENDING,
        DESCENDING;
    }
}
