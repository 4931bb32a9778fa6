package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.repository.settings.SettingsStore;

/**
 * Nothing is cached here. Every getter reads SettingsStore at call time and every setter writes
 * straight to it.
 */
public final class PreferencesViewModel extends ViewModel {

    SettingsStore preferencesRepository;

    public PreferencesViewModel() {
        GalleryAppBase.getAppRepository().inject(this);
    }

    public boolean isShowVideos() {
        return preferencesRepository.isVideoLoop();
    }

    public void setShowVideos(boolean show) {
        preferencesRepository.setVideoLoop(show);
    }

    public boolean isShowImages() {
        return preferencesRepository.isVideoMuted();
    }

    public void setShowImages(boolean show) {
        preferencesRepository.setVideoMuted(show);
    }

    public boolean isShowHidden() {
        return preferencesRepository.isVideoAutoPlay();
    }

    public void setShowHidden(boolean show) {
        preferencesRepository.setVideoAutoPlay(show);
    }

    /**
     * isAlbums selects one of two separate stored values, so read back with the same flag used
     * when writing.
     */
    public int getSortIndex(boolean isAlbums) {
        return preferencesRepository.getColumns(isAlbums);
    }

    public void setSortIndex(boolean isAlbums, int index) {
        preferencesRepository.setColumns(isAlbums, index);
    }

    public GallerySort getSortOrder(GallerySort sort) {
        return preferencesRepository.getSort(sort);
    }

    public void setSortOrder(GallerySort sort) {
        preferencesRepository.setSort(sort);
    }

    public MutableLiveData<GallerySort> getSortOrderUpdates() {
        return preferencesRepository.getSortData();
    }

    public MutableLiveData<Boolean> getPreferenceUpdates() {
        return preferencesRepository.getHiddenAlbumsData();
    }

    /**
     * MediaViewModel reads this filter using the uri's album as the key, so writes must use that
     * same key to take effect there.
     */
    public GalleryUri.FilterType getPreferenceValue(String s) {
        return preferencesRepository.getMediaFilter(s);
    }

    public void setPreferenceValue(String key, GalleryUri.FilterType value) {
        preferencesRepository.setMediaFilter(key, value);
    }

    public String getLanguage() {
        return preferencesRepository.getStartPage();
    }
}
