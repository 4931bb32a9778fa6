/*
 * Final step of a media delete: it refreshes the counts of each folder that held a deleted item.
 */
package com.obridex.gallery.repository.transaction;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class DeleteAlbumsTransaction extends Transaction {

    private final List<Media> media;

    /*package*/ DeleteAlbumsTransaction(TransactionDependencies dependencies, List<Media> media) {
        super(dependencies);
        this.media = media;
    }

    @Override
    void commit() {
        // A set of path strings makes each folder refresh once: /a/1.jpg, /a/2.jpg and /b/3.jpg
        // give two refreshes.
        Set<String> albums = new HashSet<>();
        for (Media media : media) {
            albums.add(media.getParentPath());
        }

        for (String albumPath : albums) {
            Album album = new Album(albumPath, "");
            getDependencies().getAlbumMediaCounter().refreshCounts(album);
        }
    }
}
