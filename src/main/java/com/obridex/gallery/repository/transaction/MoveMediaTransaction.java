/*
 * Final step of a move: on the main thread it turns the target album into a regular one, refreshes
 * the counts of the target and of each album the items came from, and records a move shortcut.
 */
package com.obridex.gallery.repository.transaction;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.ShortcutEntry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MoveMediaTransaction extends Transaction {

    private final Album album;
    private final Set<Album> affectedAlbums;

    MoveMediaTransaction(TransactionDependencies dependencies, List<Media> media, Album album) {
        super(dependencies);
        this.album = album;
        affectedAlbums = new HashSet<>();
        // Source albums are looked up when the step is queued, before any file moves; parent
        // folders with no known album are skipped.
        for (Media item : media) {
            Album other = getDependencies().getAlbumRepository().findAlbum(item.getParentPath());
            if (other != null)
                affectedAlbums.add(other);
        }
    }

    @Override
    void commit() {
        getDependencies().getAlbumRepository().promoteTemporaryAlbum(album);
        getDependencies().getAlbumMediaCounter().refreshCounts(album);
        for (Album src : affectedAlbums) {
            getDependencies().getAlbumMediaCounter().refreshCounts(src);
        }

        ShortcutEntry entry = new ShortcutEntry(System.currentTimeMillis(), "move", album.getName(), album.getPath());
        getDependencies().getShortcutStore().addShortcut(entry);
    }
}
