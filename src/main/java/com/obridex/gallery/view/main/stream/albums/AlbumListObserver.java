/*
 * Forwards each list an observed source emits to RecentAlbumsAdapter, which swaps in the list and
 * redraws; instances are made through create.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.arch.lifecycle.Observer;

import java.util.List;

final class AlbumListObserver implements Observer {
    private final RecentAlbumsAdapter adapter;

    @SuppressWarnings("WeakerAccess")
    private AlbumListObserver(RecentAlbumsAdapter adapter) {
        this.adapter = adapter;
    }

    static Observer create(RecentAlbumsAdapter adapter) {
        return new AlbumListObserver(adapter);
    }

    @Override
    public void onChanged(Object newAlbumItems) {
        // An unchecked cast, so a non-List value fails here; null passes through and the adapter
        // then reports no items.
        adapter.setAlbums((List) newAlbumItems);
    }
}
