/*
 * Applies one newly added media item to album state. It finds or creates the item's album by
 * parent folder, replaces the cover if the item was taken later, bumps the count and records the
 * item as recent. This is the same per-item work ModelBuilder does during a scan, but done
 * directly against the shared repositories, with the notify flag passed through.
 */
package com.obridex.gallery.repository.update;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.repository.album.AlbumCoverCache;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;

public class AlbumMediaUpdater implements MediaUpdater {
    AlbumRepository albums;
    AlbumCoverCache albumCovers;
    AlbumMediaCounter albumMediaCounter;
    RecentAlbumsRepository recentAlbumsRepository;

    AlbumMediaUpdater() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    @Override
    public void addMedia(Media media, boolean notify) {
        String parentPath = media.getParentPath();
        Album album = albums.findAlbum(parentPath);
        // A new album is registered only when no album exists for this parent path; its name comes
        // from this item.
        if (album == null) {
            album = new Album(parentPath, media.getAlbumName());
            albums.addOrUpdateAlbum(album, notify);
        }
        AlbumCover albumCover = albumCovers.getCover(album);
        // The cover follows the media with the latest date taken; on a tie the existing cover is
        // kept.
        if (albumCover == null || media.getDateTaken() > albumCover.getDateTaken()) {
            albumCover = new AlbumCover(parentPath, media.getDateTaken(), media.getPath());
            albumCovers.putCover(album, albumCover);
        }
        // The count rises for every added item, including items that leave the cover unchanged.
        albumMediaCounter.incrementCount(media);
        // notify is passed through here, whereas a scan always records with false.
        recentAlbumsRepository.recordMedia(album, media, notify);
    }

}
