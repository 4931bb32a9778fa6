/*
 * Maps albums to their cover image and tells observers about single changes. Only putCover posts
 * an AlbumUpdate, through postValue, so it can be called from any thread; replaceAll and
 * removeCover change the map without posting, so observers learn of those only by reading getCover
 * again.
 */
package com.obridex.gallery.repository.album;

import android.arch.lifecycle.MutableLiveData;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.AlbumUpdate;

import java.util.HashMap;
import java.util.Map;

public final class AlbumCoverCache {

    private final Map<Album, AlbumCover> covers;
    private final MutableLiveData<AlbumUpdate> coversData;

    public AlbumCoverCache() {
        covers = new HashMap<>();
        coversData = new MutableLiveData<>();
    }


    public MutableLiveData<AlbumUpdate> getCoversData() {
        return coversData;
    }

    public AlbumCover getCover(Album album) {
        return covers.get(album);
    }

    public void putCover(Album album, AlbumCover cover) {
        covers.put(album, cover);
        coversData.postValue(new AlbumUpdate(cover, album));
    }

    public void replaceAll(Map<Album, AlbumCover> newCovers) {
        covers.clear();
        covers.putAll(newCovers);
    }


    /**
     * Package-private; AlbumMediaCounter calls it for an album whose recount found no media.
     */
    void removeCover(Album album) {
        covers.remove(album);
    }
}
