/*
 * Wraps the settings store for screens. Video playback flags, grid columns, sort order, per-key
 * media filter and start page are each read and written straight through, with no caching or
 * validation here. Sort order and hidden-album visibility are also offered as live data so views
 * can react to changes. Writes go to the store at once, and a later getter returns whatever the
 * store then holds.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.repository.settings.SettingsStore;

public final class PreferencesViewModel extends ViewModel {

    SettingsStore preferencesRepository;

    public PreferencesViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public boolean isVideoLoop() {
        return preferencesRepository.isVideoLoop();
    }

    public void setVideoLoop(boolean loop) {
        preferencesRepository.setVideoLoop(loop);
    }

    public boolean isVideoMuted() {
        return preferencesRepository.isVideoMuted();
    }

    public void setVideoMuted(boolean muted) {
        preferencesRepository.setVideoMuted(muted);
    }

    public boolean isVideoAutoPlay() {
        return preferencesRepository.isVideoAutoPlay();
    }

    public void setVideoAutoPlay(boolean autoPlay) {
        preferencesRepository.setVideoAutoPlay(autoPlay);
    }

    /**
     * portrait selects one of two separate stored values, so read back with the same flag used
     * when writing.
     */
    public int getColumns(boolean portrait) {
        return preferencesRepository.getColumns(portrait);
    }

    public void setColumns(boolean portrait, int columns) {
        preferencesRepository.setColumns(portrait, columns);
    }

    /**
     * The argument is passed to getSort and the store's answer is returned; the two may differ, so
     * use the returned value.
     */
    public GallerySort getSortOrder(GallerySort sort) {
        return preferencesRepository.getSort(sort);
    }

    public void setSortOrder(GallerySort sort) {
        preferencesRepository.setSort(sort);
    }

    public MutableLiveData<GallerySort> getSortOrderUpdates() {
        return preferencesRepository.getSortData();
    }

    public MutableLiveData<Boolean> getHiddenAlbumsUpdates() {
        return preferencesRepository.getHiddenAlbumsData();
    }

    /**
     * MediaViewModel looks filters up by albumUri.getAlbum(), so a filter set here affects loading
     * only under that same key.
     */
    public GalleryUri.FilterType getMediaFilter(String key) {
        return preferencesRepository.getMediaFilter(key);
    }

    public void setMediaFilter(String key, GalleryUri.FilterType value) {
        preferencesRepository.setMediaFilter(key, value);
    }

    public String getStartPage() {
        return preferencesRepository.getStartPage();
    }
}
