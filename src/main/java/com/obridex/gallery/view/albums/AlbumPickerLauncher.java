/*
 * Opens the album picker bottom sheet for one or more media items in a given mode. The single-item
 * overload wraps the item in a one-element list and delegates. The list overload calls
 * AnalyticsHub's organiseMedia event, then shows a new AlbumPickerDialog on the activity's support
 * fragment manager under a fixed tag.
 */
package com.obridex.gallery.view.albums;

import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.AlbumPickerMode;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.albums.picker.AlbumPickerDialog;

import java.util.ArrayList;
import java.util.List;

public final class AlbumPickerLauncher {
    private final BaseActivity activity;

    public AlbumPickerLauncher(BaseActivity activity) {
        this.activity = activity;
    }

    public void showPicker(Media media, AlbumPickerMode mode) {
        List<Media> mediaList = new ArrayList<>(1);
        mediaList.add(media);
        showPicker(mediaList, mode);
    }

    public void showPicker(List<Media> mediaList, AlbumPickerMode mode) {
        AnalyticsHub.getActionEvents().organiseMedia();
        AlbumPickerDialog pickerDialog = AlbumPickerDialog.newInstance(mediaList, mode);
        pickerDialog.show(activity.getSupportFragmentManager(), "album-picker-dialog");
    }
}
