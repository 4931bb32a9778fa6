/*
 * Fronts a selection repository. Media are toggled, bulk-selected, cleared and queried, the state
 * is published as MediaSnapshot live data, and it can be saved to and restored from a Bundle.
 * Counts and membership come from the repository on each call.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaSnapshot;
import com.obridex.gallery.repository.selection.SelectionRepository;

import java.util.List;

public final class SelectionViewModel extends ViewModel {

    SelectionRepository selectionRepository;

    public SelectionViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public MutableLiveData<MediaSnapshot> getSelectionState() {
        return selectionRepository.getState();
    }

    /**
     * Pair this with saveSelection, since the bundle written there is what this reads back.
     */
    public void restoreSelection(Bundle savedInstanceState) {
        selectionRepository.restore(savedInstanceState);
    }

    public void saveSelection(Bundle bundle) {
        selectionRepository.save(bundle);
    }

    /**
     * Any count above zero gives true, so an empty selection gives false.
     */
    public boolean hasSelection() {
        return selectionRepository.getCount() > 0;
    }

    public void clearSelection() {
        selectionRepository.clear();
    }

    /**
     * Takes the list to select; areAllSelected with the same list checks the outcome.
     */
    public void selectAll(List<Media> mediaList) {
        selectionRepository.selectAll(mediaList);
    }

    public void toggleSelection(Media media) {
        selectionRepository.toggle(media);
    }

    public boolean isSelected(Media media) {
        return selectionRepository.isSelected(media);
    }

    public boolean areAllSelected(List<Media> media) {
        return selectionRepository.areAllSelected(media);
    }

    public int getSelectionCount() {
        return selectionRepository.getCount();
    }

    public List<Media> getSelectedMedia() {
        return selectionRepository.getSelected();
    }
}
