/*
 * Final step of a copy: on the main thread it turns the target album from temporary into a regular
 * one, refreshes its counts and records a copy shortcut for it.
 */
package com.obridex.gallery.repository.transaction;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.ShortcutEntry;

final class CopyAlbumTransaction extends Transaction {

    private final Album album;

    CopyAlbumTransaction(TransactionDependencies dependencies, Album album) {
        super(dependencies);
        this.album = album;
    }

    @Override
    void commit() {
        getDependencies().getAlbumRepository().promoteTemporaryAlbum(album);
        getDependencies().getAlbumMediaCounter().refreshCounts(album);
        ShortcutEntry entry = new ShortcutEntry(System.currentTimeMillis(), "copy", album.getName(), album.getPath());
        getDependencies().getShortcutStore().addShortcut(entry);
    }
}
