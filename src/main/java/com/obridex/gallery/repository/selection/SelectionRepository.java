/*
 * Holds the current media selection in a LinkedHashSet, so duplicates collapse and selection order
 * is kept, and reports each change through a MutableLiveData of MediaSnapshot. Every mutating
 * method updates the set first and then publishes the items it touched, and
 * MutableLiveData.setValue must be called on the main thread. save and restore carry the set
 * across recreation in a Bundle.
 */
package com.obridex.gallery.repository.selection;

import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaSnapshot;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The selected media, kept in the order they were selected. Every change publishes a snapshot of
 * the media whose selection changed, so observers refresh just those.
 */
public final class SelectionRepository {

    private static final String KEY_SELECTED_MEDIA = "selected-media";

    private final Set<Media> selected;
    private final MutableLiveData<MediaSnapshot> state;

    public SelectionRepository() {
        selected = new LinkedHashSet<>();
        state = new MutableLiveData<>();
    }

    private void publish(List<Media> changed) {
        state.setValue(new MediaSnapshot(changed));
    }

    public MutableLiveData<MediaSnapshot> getState() {
        return state;
    }

    /**
     * A null bundle, as on a first start, leaves the selection as it is.
     */
    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        List<Media> restored = savedInstanceState.getParcelableArrayList(KEY_SELECTED_MEDIA);
        if (restored == null) {
            return;
        }

        // Both the old and the restored items are reported, since both may need redrawing:
        // selected {a, b} and restored [b, c] publish [a, b, b, c] and leave {b, c}.
        List<Media> changed = new ArrayList<>(selected);
        changed.addAll(restored);
        selected.clear();
        selected.addAll(restored);
        publish(changed);
    }

    public void save(Bundle bundle) {
        // A copy in selection order, since putParcelableArrayList needs an ArrayList and the set
        // keeps changing.
        bundle.putParcelableArrayList(KEY_SELECTED_MEDIA, new ArrayList<>(selected));
    }

    public int getCount() {
        return selected.size();
    }

    public void clear() {
        // An empty selection publishes nothing. Selection mode ends, and clears again, while
        // observers are still hearing of the last change, which a new value would replace.
        if (selected.isEmpty()) {
            return;
        }
        // Copied before clearing, or the published list would be empty.
        List<Media> changed = new ArrayList<>(selected);
        selected.clear();
        publish(changed);
    }

    /**
     * Toggles the whole list: when every item is already selected they are all deselected,
     * otherwise they are all selected.
     */
    public void selectAll(List<Media> mediaList) {
        if (areAllSelected(mediaList)) {
            selected.removeAll(mediaList);
        } else {
            selected.addAll(mediaList);
        }
        // The whole list is published either way, including items whose state did not change.
        publish(mediaList);
    }

    public void toggle(Media media) {
        // remove returns false when the item was absent, so one call both tests and deselects.
        if (!selected.remove(media)) {
            selected.add(media);
        }
        List<Media> changed = new ArrayList<>(1);
        changed.add(media);
        publish(changed);
    }

    public boolean isSelected(Media media) {
        return selected.contains(media);
    }

    /**
     * An empty list counts as all selected.
     */
    public boolean areAllSelected(List<Media> mediaList) {
        return selected.containsAll(mediaList);
    }

    /**
     * A copy, so later changes to the selection do not show in it.
     */
    public List<Media> getSelected() {
        return new ArrayList<>(selected);
    }
}
