package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.repository.albumlist.AlbumListLiveData;
import com.obridex.gallery.repository.albumlist.RecentAlbumsRepository;

public class RecentAlbumsViewModel extends ViewModel {

    RecentAlbumsRepository recentAlbumsRepository;

    public RecentAlbumsViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public AlbumListLiveData getRecentAlbums() {
        return recentAlbumsRepository.getAlbumsData();
    }

    /**
     * Returns the tint colour the repository gives for this album; nothing here keeps one of its own.
     */
    public int getAlbumColor(Album album) {
        return recentAlbumsRepository.colorOf(album);
    }
}
