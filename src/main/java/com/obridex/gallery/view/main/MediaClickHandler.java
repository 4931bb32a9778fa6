/*
 * Turns taps on grid items into selection changes, a picked result or a DarkRoom launch. It holds
 * no state of its own beyond the view models and flags handed over by init, which
 * SelectionActivity calls in onCreate before any click can arrive. In single-select mode both
 * click and long click hand the media back to the calling activity and finish it. Otherwise a
 * click toggles selection while anything is selected or when the source uri is in the ORGANISE
 * section, and opens DarkRoom in every other case; a long click swaps those last two outcomes.
 */
package com.obridex.gallery.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.intents.MediaUriHolder;
import com.obridex.gallery.view.widget.ThumbBackgroundCycler;
import com.obridex.gallery.viewmodel.OrganiseViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModel;

import java.util.List;

public class MediaClickHandler {
    private final SelectionActivity activity;
    private SelectionViewModel selectionModel;
    private OrganiseViewModel organiseModel;
    private ThumbBackgroundCycler thumbBackgrounds;
    private boolean singleSelect;


    MediaClickHandler(SelectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the result from a MediaUriHolder uri and the media's MIME type, adds the read/write
     * grant flags so the caller can open it, then ends the activity with RESULT_OK.
     */
    private void returnMediaResult(Media media) {
        Intent data = new Intent();
        data.setDataAndType(new MediaUriHolder(activity, media).getUri(), media.getMimeType());
        MediaUriHolder.addReadWriteFlags(data);

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * For ORGANISE uris the viewer gets a rebuilt uri naming every organised album instead of the
     * incoming one; any other uri is passed through unchanged.
     */
    private void openDarkRoom(Uri uri, Media media) {
        GalleryUri galleryUri = new GalleryUri(uri);
        if (GalleryUri.Section.ORGANISE == galleryUri.getSection()) {
            // change the uri to contain all the albums
            List<Album> albums = organiseModel.getOrganisedAlbums();
            uri = new GalleryUri.Builder(GalleryUri.Section.ORGANISE)
                    .setAlbums(albums)
                    .build()
                    .getUri();
        }

        Intent intent = DarkRoomActivity.createIntent(activity, uri, media);
        activity.startActivity(intent);
    }

    public ThumbBackgroundCycler getThumbBackgrounds() {
        return thumbBackgrounds;
    }

    public void init(Context context, SelectionViewModel selectionModel, OrganiseViewModel organiseModel, boolean lightTheme, boolean singleSelect) {
        this.selectionModel = selectionModel;
        this.organiseModel = organiseModel;
        thumbBackgrounds = new ThumbBackgroundCycler(context, lightTheme);
        this.singleSelect = singleSelect;
    }

    public void onToggleAll(List<Media> mediaList) {
        // Analytics records true when not every item is already selected, that is when the tap
        // acts as a select-all; the change itself is left to selectionModel.selectAll.
        boolean selectAll = !selectionModel.areAllSelected(mediaList);
        AnalyticsHub.getMediaEvents().checkboxClick(selectAll);
        selectionModel.selectAll(mediaList);
    }

    public void onMediaClicked(Uri uri, Media media) {
        AnalyticsHub.getMediaEvents().click(media.getType());
        if (singleSelect) {
            returnMediaResult(media);
        } else {
            // An active selection takes priority over the uri section, so in every section taps
            // keep toggling until the selection is cleared.
            boolean selectionMode = selectionModel.hasSelection();
            if (selectionMode) {
                selectionModel.toggleSelection(media);
            } else {
                // check uri source
                GalleryUri galleryUri = new GalleryUri(uri);
                if (GalleryUri.Section.ORGANISE == galleryUri.getSection()) {
                    // toggle select
                    selectionModel.toggleSelection(media);
                } else {
                    openDarkRoom(uri, media);
                }
            }
        }
    }

    public void onMediaLongClicked(Uri uri, Media media) {
        if (singleSelect) {
            returnMediaResult(media);
        } else {
            GalleryUri galleryUri = new GalleryUri(uri);
            if (GalleryUri.Section.ORGANISE == galleryUri.getSection()) {
                // open DarkRoom
                openDarkRoom(uri, media);
            } else {
                AnalyticsHub.getMediaEvents().longClick(media.getType());
                selectionModel.toggleSelection(media);
            }
        }
    }
}
