/*
 * Holds the selected media paths in insertion order and writes them to a Parcel as a string list.
 * Single-path and whole-query operations both go through addPath, which skips paths already
 * present, and removePath. The selection can be exported as a String array or as Media objects of
 * the default type.
 */
package com.obridex.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the selected media paths. It is parcelable so it can be saved with
 * the state of a view.
 */
public class SelectionModel implements Parcelable {

    /**
     * Package-private list; contains and remove make each membership check linear in the list
     * size.
     */
    List<String> selectedPaths = new ArrayList<String>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(selectedPaths);
    }

    /**
     * Reading a parcel back is done by SelectionModelCreator.
     */
    public static final Parcelable.Creator<SelectionModel> CREATOR = new SelectionModelCreator();

    public int size() {
        return selectedPaths.size();
    }

    public boolean contains(String path) {
        return selectedPaths.contains(path);
    }

    public void addPath(String path) {
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
    }

    public void removePath(String path) {
        selectedPaths.remove(path);
    }

    public void clearPaths() {
        selectedPaths.clear();
    }

    /**
     * Returns the new state: true when the path was added, false when it was removed.
     */
    public boolean togglePath(String path) {
        boolean selected = true;
        if (selectedPaths.contains(path)) {
            removePath(path);
            selected = false;
        } else {
            addPath(path);
        }
        return selected;
    }

    /**
     * True when every path of the query is selected; a query with no paths gives true.
     */
    public boolean containsAll(MediaQuery query) {
        boolean containsAll = true;
        for(String path : query.getPaths()) {
            if (!selectedPaths.contains(path)) {
                containsAll = false;
                break;
            }
        }
        return containsAll;
    }

    /**
     * Adds or removes each of the query's paths; paths outside the query keep their state.
     */
    public void setAllSelected(MediaQuery query, boolean selected) {
        for(String path : query.getPaths()) {
            if (selected) {
                addPath(path);
            } else {
                removePath(path);
            }
        }
    }

    public String[] toArray() {
        String[] array = new String[selectedPaths.size()];
        selectedPaths.toArray(array);
        return array;
    }

    /**
     * Each path becomes a new Media of Media.DEFAULT_TYPE, in selection order.
     */
    public ArrayList<Media> toMedia() {
        ArrayList<Media> selected = new ArrayList<Media>();
        for(String path : selectedPaths) {
            selected.add(new Media(Media.DEFAULT_TYPE, path));
        }
        return selected;
    }
}
