/*
 * Orders albums by name, ignoring case; the raw Comparator casts both arguments to Album, so any
 * other type throws ClassCastException.
 */
package com.obridex.gallery.model;

import java.util.Comparator;

/**
 * Compares album titles in a case-insensitive manner.
 */
public final class AlbumNameComparator implements Comparator
{
    public int compareNames(Album a1, Album a2)
    {
        return a1.getName().compareToIgnoreCase(a2.getName());
    }


    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareNames((Album) lhs, (Album) rhs);
    }
}
