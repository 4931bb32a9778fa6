/*
 * Gives album screens one entry point to album state: hidden and pinned flags, covers, media
 * counts and sorted listings, each handed to one of four repositories. Covers and counts come both
 * as single lookups and as live data streams. Sorted listing runs inside SyncWaiter.runWhenSynced,
 * and its result reaches the listener rather than a return value.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.AlbumSortOrder;
import com.obridex.gallery.model.AlbumStats;
import com.obridex.gallery.model.AlbumUpdate;
import com.obridex.gallery.model.AlbumsLoadedListener;
import com.obridex.gallery.repository.album.AlbumCoverCache;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.repository.sync.SyncWaiter;

import java.util.List;

public final class AlbumViewModel extends ViewModel {

    SyncManager syncRepository;
    AlbumCoverCache albumCoverRepository;
    AlbumMediaCounter albumStatsRepository;
    AlbumRepository albumRepository;

    public AlbumViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public List<Album> getHiddenAlbums() {
        return albumRepository.getHiddenAlbums();
    }

    public boolean isAlbumHidden(Album album) {
        return albumRepository.isAlbumHidden(album);
    }

    public boolean isAlbumPinned(Album album) {
        return albumRepository.isPinned(album);
    }

    public AlbumCover getAlbumCover(Album album) {
        AlbumCover cover = albumCoverRepository.getCover(album);
        if (cover != null)
            return cover;

        // On a cache miss a placeholder is built from the album name and the current time, so this
        // method never returns null.
        return new AlbumCover(album.getName(), System.currentTimeMillis(), "");
    }

    public MutableLiveData<AlbumUpdate> getAlbumCoverUpdates() {
        return albumCoverRepository.getCoversData();
    }

    /**
     * This is a single lookup of one album's counts; getAlbumStats gives the stream of updates
     * instead.
     */
    public AlbumStats getAlbumStat(Album key) {
        return albumStatsRepository.getCounts(key);
    }

    public MutableLiveData<AlbumStats> getAlbumStats() {
        return albumStatsRepository.getCountsData();
    }

    public void getSortedAlbums(AlbumSortOrder sortOrder, AlbumsLoadedListener loaded) {
        // A new SyncWaiter is made on each call and the query runs in its callback, so the
        // listener may be called after this method has returned.
        new SyncWaiter(syncRepository).runWhenSynced(() -> albumRepository.getSortedAlbums(sortOrder, loaded));
    }

    /**
     * Only hides the album; unhideAlbum reverses it.
     */
    public void hideAlbum(Album album) {
        albumRepository.hideAlbum(album);
    }

    public void unhideAlbum(Album album) {
        albumRepository.unhideAlbum(album);
    }

    public void pinAlbum(Album album) {
        albumRepository.pinAlbum(album);
    }

    public void unpinAlbum(Album album) {
        albumRepository.unpinAlbum(album);
    }
}
