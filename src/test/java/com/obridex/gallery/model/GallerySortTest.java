/*
 * Checks GallerySort's text form. A sort written by toQueryString reads back equal through the
 * string constructor. Keys missing from the string fall back to date taken, day groups and
 * ascending order.
 */
package com.obridex.gallery.model;

import com.obridex.gallery.model.GallerySort.Granularity;
import com.obridex.gallery.model.GallerySort.SortDirection;
import com.obridex.gallery.model.GallerySort.SortField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GallerySortTest {

    @Test
    public void preferenceStringReadsBackToTheSameSort() {
        GallerySort sort = new GallerySort(SortField.DATE_MODIFIED, Granularity.NONE, SortDirection.DESCENDING);
        assertEquals(sort, new GallerySort(sort.toQueryString()));
    }

    @Test
    public void missingKeysGiveTheDefaults() {
        assertEquals(new GallerySort(SortField.DATE_TAKEN, Granularity.DAY, SortDirection.ASCENDING),
                new GallerySort(""));
        // Only the group key is given here, so field and direction still take their defaults while
        // granularity becomes MONTH.
        assertEquals(new GallerySort(SortField.DATE_TAKEN, Granularity.MONTH, SortDirection.ASCENDING),
                new GallerySort("group=MONTH"));
    }
}
