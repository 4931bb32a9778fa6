/*
 * Keeps albums in a SortedList ordered by the given comparator and applies album events it
 * receives as a LiveData Observer. onChanged maps each event type to an insert, update or remove,
 * and the SortedList then reports the exact positions touched through AlbumCallback. AlbumCallback
 * forwards those positions to the ChangeListeners held in the WeakList. The AlbumSortOrder decides
 * whether hide and unhide events refresh an album in place or take it out and put it back.
 */
package com.obridex.gallery.model;

import android.arch.lifecycle.Observer;
import android.support.v7.util.SortedList;

import java.util.Comparator;
import java.util.List;

public final class AlbumList implements Observer<AlbumEvent> {
    /**
     * Ordered by AlbumCallback.compare, so the positions in this list are the ones listeners
     * receive.
     */
    private final SortedList<Album> albums;
    private final AlbumSortOrder settings;
    private final Comparator<Album> comparator;
    private final WeakList<ChangeListener> listeners;

    public AlbumList(List<Album> albums, AlbumSortOrder settings, Comparator<Album> comparator) {
        this.albums = new SortedList<>(Album.class, new AlbumCallback());
        this.settings = settings;
        this.comparator = comparator;
        this.listeners = new WeakList<>();

        // Runs last because SortedList.addAll calls back into AlbumCallback, which reads
        // comparator to order the albums and listeners to report the inserts, so both fields must
        // already be assigned.
        this.albums.addAll(albums);
    }

    private void insert(Album newOne) {
        albums.add(newOne);
    }

    /**
     * Refreshes only an album that is already present; an album that is not found (position -1) is
     * ignored rather than added.
     */
    private void update(Album updatedOne) {
        int position = indexOf(updatedOne);
        if (position > -1) {
            albums.updateItemAt(position, updatedOne);
        }
    }

    private void remove(Album deletedOne) {
        albums.remove(deletedOne);
    }

    /**
     * Scans with equals instead of SortedList.indexOf, so the match does not depend on the
     * comparator. It returns the first match or -1; for albums [A, B, C] and otherAlbum equal to B
     * the result is 1.
     */
    public int indexOf(Album otherAlbum) {
        int index = -1;

        for (int pos = 0; pos < albums.size(); pos++) {
            if (otherAlbum.equals(albums.get(pos))) {
                index = pos;
                break;
            }
        }

        return index;
    }

    public Album getAlbum(int position) {
        return albums.get(position);
    }

    public AlbumSortOrder getSettings() {
        return settings;
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onChanged(AlbumEvent albumEvent) {
        // A null value, which LiveData can deliver, is ignored.
        if (albumEvent == null) {
            return;
        }

        Album album = albumEvent.getAlbum();

        switch (albumEvent.getType()) {
            case DELETED:
                remove(album);
                break;
            case ADDED:
                insert(album);
                break;
            case HIDDEN:
                // While hidden albums are visible, they stay in the list and are only refreshed.
                // Otherwise hiding removes the album and unhiding inserts it again.
                if (this.settings.isHiddenAlbumsVisible()) {
                    update(album);
                } else {
                    remove(album);
                }
                break;
            case UNHIDDEN:
                if (this.settings.isHiddenAlbumsVisible()) {
                    update(album);
                } else {
                    insert(album);
                }
                break;
            case UPDATED:
                update(album);
                break;
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public int size() {
        return albums.size();
    }

    public boolean isEmpty() {
        return albums.size() == 0;
    }

    public interface ChangeListener {
        void onChanged(AlbumList albums, int start, int count);

        void onMoved(AlbumList albums, int fromPosition, int toPosition);

        void onInserted(AlbumList albums, int position, int count);

        void onRemoved(AlbumList albums, int position, int count);
    }

    // Forwards sorted list changes to every registered listener
    private final class AlbumCallback extends SortedList.Callback<Album> {
        @Override
        public void onChanged(int start, int count) {
            // Entries the WeakList returns as null are skipped; the rest are called in list order.
            for (int index = 0; index < listeners.size(); index++) {
                ChangeListener listener = listeners.get(index);
                if (listener != null) {
                    listener.onChanged(AlbumList.this, start, count);
                }
            }
        }

        @Override
        public void onInserted(int position, int count) {
            for (int index = 0; index < listeners.size(); index++) {
                ChangeListener listener = listeners.get(index);
                if (listener != null) {
                    listener.onInserted(AlbumList.this, position, count);
                }
            }
        }

        @Override
        public void onRemoved(int start, int count) {
            for (int index = 0; index < listeners.size(); index++) {
                ChangeListener listener = listeners.get(index);
                if (listener != null) {
                    listener.onRemoved(AlbumList.this, start, count);
                }
            }
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            for (int index = 0; index < listeners.size(); index++) {
                ChangeListener listener = listeners.get(index);
                if (listener != null) {
                    listener.onMoved(AlbumList.this, fromPosition, toPosition);
                }
            }
        }

        @Override
        public int compare(Album a, Album b) {
            return comparator.compare(a, b);
        }

        /**
         * Always false, so SortedList treats every updateItemAt as a content change and reports
         * onChanged for the updated album.
         */
        @Override
        public boolean areContentsTheSame(Album a, Album b) {
            return false;
        }

        /**
         * SortedList uses this to recognise an existing entry among items that compare equal; it
         * uses equals, the same rule as indexOf.
         */
        @Override
        public boolean areItemsTheSame(Album a, Album b) {
            return a.equals(b);
        }
    }
}
