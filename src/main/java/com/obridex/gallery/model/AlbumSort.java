/*
 * Immutable wrapper around one album sort choice. Equality and hashing depend only on that choice,
 * so two requests for the same sort compare equal.
 */
package com.obridex.gallery.model;

public final class AlbumSort {
    public static enum Sort {
        NAME,
        PINNED_FIRST
    }

    private final Sort sort;

    public AlbumSort(Sort sort) {
        this.sort = sort;
    }

    public Sort getSort() {
        return sort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumSort albumSort = (AlbumSort) o;

        return sort == albumSort.sort;

    }

    @Override
    public int hashCode() {
        return sort.hashCode();
    }

}
