/*
 * Extends the media stream grid with a recent albums row. onCreate builds a RecentAlbumsAdapter
 * from two view models, the injected StorageManager and a click listener, and feeds it from the
 * recent albums LiveData. createAdapter hands that adapter to the grid adapter as its header, and
 * adapterPosition shifts list indexes by one to make room for it. In picker mode a tapped album
 * opens MediaActivity for a result on the activity; otherwise it simply opens it.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.MediaActivity;
import com.obridex.gallery.view.main.MediaClickHandler;
import com.obridex.gallery.view.main.stream.MediaGridAdapter;
import com.obridex.gallery.view.main.stream.MediaStreamFragment;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.RecentAlbumsViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

/**
 * Media stream with a horizontal recent albums row above the grid.
 */
public class StreamFragment extends MediaStreamFragment {
    /**
     * Built in onCreate and shared with the grid's header adapter; null before onCreate runs.
     */
    private RecentAlbumsAdapter recentAdapter;
    /**
     * Read from the arguments in onCreate; it decides how album taps open MediaActivity.
     */
    private boolean pickerMode;

    /**
     * Package-private so the app injector can set it; onCreate injects it just before building
     * recentAdapter.
     */
    StorageManager storageManager;

    /**
     * Without arguments, onCreate treats picker mode as off.
     */
    public static StreamFragment newInstance(Uri contentUri, boolean pickerMode) {
        StreamFragment fragment = new StreamFragment();
        Bundle bundle = new Bundle();

        // onCreate reads picker-mode under this same key; content-uri is stored alongside it.
        bundle.putParcelable("content-uri", contentUri);
        bundle.putBoolean("picker-mode", pickerMode);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int adapterPosition(int listIndex) {
        // Position 0 of the grid adapter is the recent albums row, so list index 0 maps to 1 and
        // index 5 to 6.
        return listIndex + 1;
    }

    @Override
    protected MediaGridAdapter createAdapter(Uri contentUri,
                                             SelectionViewModel selectionViewModel,
                                             ThumbnailsViewModel thumbnailsViewModel,
                                             MediaClickHandler clickHandler,
                                             int thumbnailSize) {
        // This passes whatever recentAdapter holds at call time, and recentAdapter is only
        // assigned in onCreate.
        return new RecentAlbumsHeaderAdapter(contentUri, selectionViewModel, thumbnailsViewModel, clickHandler,
                thumbnailSize, recentAdapter);
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    private final OnAlbumClickListener albumClickListener = new OnAlbumClickListener() {
        @Override
        public void onAlbumClick(Album album) {
            Activity activity = getActivity();

            if (activity != null) {
                // The album's gallery URI and name go to MediaActivity, and pickerMode is
                // forwarded unchanged.
                Intent intent = MediaActivity.createIntent(activity,
                        new GalleryUri.Builder(album).build().getUri(), album.getName(), pickerMode);

                if (pickerMode) {
                    // The request is started from the activity, so the result goes to the
                    // activity's onActivityResult, not this fragment.
                    activity.startActivityForResult(intent, 3000);
                } else {
                    activity.startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Missing arguments mean picker mode is off.
        pickerMode = (args != null && args.getBoolean("picker-mode"));

        // Both view models are scoped to this fragment, so they survive rotation along with the
        // adapter's data source.
        RecentAlbumsViewModel recentAlbumsViewModel =
                ViewModelProviders.of(this).get(RecentAlbumsViewModel.class);

        AlbumViewModel albumViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);

        // RecentAlbumsAdapter receives storageManager on the next statement, so injection has to
        // happen first.
        GalleryAppBase.getAppInjector().inject(this);

        recentAdapter = new RecentAlbumsAdapter(recentAlbumsViewModel, albumViewModel,
                storageManager, albumClickListener);

        // LiveData delivers updates only while this fragment is started and drops the observer
        // when it is destroyed.
        recentAlbumsViewModel.getRecentAlbums().observe(this, AlbumListObserver.create(recentAdapter));
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = (MainActivity) getActivity();

        // Null when the fragment is not attached, and then the title is left as it is.
        if (mainActivity != null) {
            //noinspection ConstantConditions
            mainActivity.showTabTitle(R.string.app_name);
        }
    }
}
