/*
 * Shows a bottom sheet for choosing a destination album for a list of media, then starts a copy or
 * move through OperationViewModel. newInstance stores the media and the mode in arguments, and
 * onCreate injects the stores and reads those arguments with defaults. onCreateView sets the title
 * and the buttons shown, onStart requests albums sorted by name, and onAlbumsLoaded builds the
 * rows: shortcuts newest first, then the new-album row, then the albums. Tapping an album enables
 * the buttons, while tapping a shortcut runs its stored operation at once. Creating an album opens
 * ExplorerActivity, and the returned path is selected and scrolled to after the next load.
 */
package com.obridex.gallery.view.albums.picker;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumList;
import com.obridex.gallery.model.AlbumSortOrder;
import com.obridex.gallery.model.AlbumsLoadedListener;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.ShortcutEntry;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.view.AlbumPickerMode;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.albums.explorer.ExplorerActivity;
import com.obridex.gallery.view.theme.ThemeConfig;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.OperationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlbumPickerDialog extends BottomSheetDialogFragment implements
        AlbumsLoadedListener,
        AlbumPickerAdapter.AlbumPickerCallbacks {

    /**
     * Package-private so AlbumPickerInjector can assign them; they are read in onCreateView,
     * onStart, populateAdapter and onActivityResult.
     */
    SettingsStore settingsRepository;
    StorageManager storageManager;
    ShortcutStore shortcutStore;

    private RecyclerView recyclerView;
    private AlbumPickerAdapter adapter;
    /**
     * Action waiting for the sheet to reach STATE_EXPANDED; set by runWhenExpanded and cleared by
     * the callback after it runs.
     */
    private Runnable pendingAction;
    private Button moveButton;
    private Button copyButton;
    /**
     * The last list delivered to onAlbumsLoaded, read by findAlbumByPath and scrollToAlbum.
     */
    private AlbumList albumList;
    private List<Media> mediaList;
    private AlbumViewModel albumViewModel;
    private OperationViewModel operationViewModel;
    private AlbumPickerMode mode;
    /**
     * Path returned from ExplorerActivity, kept until the next album load can resolve it to an
     * Album.
     */
    private String pendingAlbumPath;

    /**
     * The list is copied into an ArrayList because Bundle takes only an ArrayList of Parcelables.
     * The mode is stored by name and restored with valueOf in onCreate.
     */
    public static AlbumPickerDialog newInstance(List<Media> mediaList, AlbumPickerMode mode) {
        AlbumPickerDialog dialog = new AlbumPickerDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("media_list", new ArrayList<>(mediaList));
        args.putString("mode", mode.name());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Once the sheet is expanded the pending action runs once and is cleared. If the sheet becomes
     * hidden, the fragment is dismissed, which matters because the dialog is set non-cancelable.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                    break;

                case BottomSheetBehavior.STATE_HIDDEN:
                    dismiss();
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };


    // Expands the bottom sheet and runs the action once it is fully expanded.
    private void runWhenExpanded(Runnable action) {
        // Before the view exists, or when the parent has no BottomSheetBehavior, nothing happens
        // and the action is dropped. A sheet that is already expanded gets no state callback from
        // setState, so the action runs at once; otherwise it runs from the state callback. A null
        // action just expands the sheet.
        if (getView() == null) return;

        // The fragment's root view sits inside the sheet container, whose CoordinatorLayout params
        // hold the behavior.
        View parent = (View) getView().getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior bottomSheetBehaviour = params.getBehavior();

        if (bottomSheetBehaviour instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior = (BottomSheetBehavior) bottomSheetBehaviour;
            // The callback is attached before the setState call below, so the state change reaches
            // it.
            behavior.setBottomSheetCallback(bottomSheetCallback);
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (action != null) {
                    action.run();
                }
                return;
            }
            // Stored before setState so the callback finds it; a second call made before expansion
            // replaces the first action.
            pendingAction = action;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the stores are set before onCreateView and
        // onStart use them.
        GalleryAppBase.getAppInjector().inject(this);

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments give an empty media list and BOTH mode; an unknown mode name makes
        // valueOf throw.
        if (args != null) {
            mediaList = args.getParcelableArrayList("media_list");
            String modeStr = args.getString("mode");
            if (modeStr != null) {
                mode = AlbumPickerMode.valueOf(modeStr);
            }
        }

        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        if (mode == null) {
            mode = AlbumPickerMode.BOTH;
        }

        // Both view models are scoped to this fragment rather than to the launching activity.
        albumViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        operationViewModel = ViewModelProviders.of(this).get(OperationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches cannot cancel it; it closes through the buttons, a
        // shortcut, or the sheet being hidden.
        getDialog().setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ThemeConfig themeConfig = ThemeUtils.getThemeConfig(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_album_picker, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.text_view_title);

        boolean showMove = false;
        boolean showCopy = false;

        // COPY shows only Copy, MOVE shows only Move, and BOTH shows both buttons; each mode has
        // its own title.
        switch (mode) {
            case COPY:
                titleView.setText(R.string.album_picker_title_copy);
                showCopy = true;
                break;

            case MOVE:
                titleView.setText(R.string.album_picker_title_move);
                showMove = true;
                break;

            case BOTH:
                titleView.setText(R.string.album_picker_title);
                showMove = true;
                showCopy = true;
                break;
        }

        moveButton = (Button) rootView.findViewById(R.id.button_move);
        // Both buttons start disabled and onAlbumClicked enables them, so a click normally has a
        // selection.
        moveButton.setEnabled(false);
        moveButton.setOnClickListener(v -> onMoveClicked());
        moveButton.setVisibility(showMove ? View.VISIBLE : View.GONE);

        copyButton = (Button) rootView.findViewById(R.id.button_copy);
        copyButton.setEnabled(false);
        copyButton.setOnClickListener(v -> onCopyClicked());
        copyButton.setVisibility(showCopy ? View.VISIBLE : View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AlbumPickerAdapter(
                albumViewModel,
                storageManager,
                themeConfig.isLight(),
                this);

        recyclerView.setAdapter(adapter);

        Dialog dialog = getDialog();

        // Expands the sheet fully when the dialog first shows.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return rootView;
    }

    /**
     * The dialog is dismissed first; the selection is still read from the adapter afterwards. Move
     * uses moveMedia. Nothing runs if there is no selection or no activity.
     */
    private void onMoveClicked() {
        AnalyticsHub.getAlbumEvents().quickOrganiseMoveClick();
        dismiss();
        Album album = adapter.getSelectedAlbum();
        if (album != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                operationViewModel.moveMedia(mediaList, album, activity, activity);
            }
        }
    }

    /**
     * Mirrors onMoveClicked, but records the copy click and calls copyMedia.
     */
    private void onCopyClicked() {
        AnalyticsHub.getAlbumEvents().quickOrganiseCopyClick();
        dismiss();
        Album album = adapter.getSelectedAlbum();
        if (album != null) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                operationViewModel.copyMedia(mediaList, album, activity, activity);
            }
        }
    }

    @Override
    public void onCreateAlbumRequested() {
        AnalyticsHub.getAlbumEvents().quickOrganiseCreateAlbumClick();
        // 8000 is the request code that onActivityResult checks; the extra allows album creation
        // in the explorer.
        Intent intent = new Intent(getContext(), ExplorerActivity.class);
        intent.putExtra(ExplorerActivity.EXTRA_ALLOW_CREATE_ALBUM, true);
        startActivityForResult(intent, 8000);
    }

    @Override
    public void onAlbumClicked(Album album) {
        // Any album tap enables both buttons, including a hidden one; runWhenExpanded(null) only
        // expands the sheet.
        moveButton.setEnabled(true);
        copyButton.setEnabled(true);
        runWhenExpanded(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHub.getAlbumEvents().quickOrganiseStart();
        boolean hiddenAlbumsVisible = settingsRepository.isHiddenAlbumsVisible();
        AlbumSortOrder albumSortOrder = new AlbumSortOrder(AlbumSortOrder.AlbumSortField.NAME, hiddenAlbumsVisible);
        albumViewModel.getSortedAlbums(albumSortOrder, this);
    }

    @Override
    public void onAlbumsLoaded(AlbumList albumList) {
        // The load can finish after the dialog is dismissed or detached; the adapter is then left
        // untouched.
        if (!isAdded() || isRemoving()) {
            return;
        }

        this.albumList = albumList;
        populateAdapter(albumList);

        // The path is cleared before scheduling, so a later load does not select it again. If no
        // loaded album matches the path, scrollToAlbum receives null and does nothing.
        if (pendingAlbumPath != null) {
            Album pendingAlbum = findAlbumByPath(pendingAlbumPath);
            pendingAlbumPath = null;
            runWhenExpanded(() -> scrollToAlbum(pendingAlbum));
        }
    }

    private void populateAdapter(AlbumList albumList) {

        // Row order: shortcuts, a divider only when shortcuts exist, the new-album row, a divider,
        // then the albums in loaded order.
        List<AlbumPickerRow> items = new ArrayList<>();
        List<ShortcutEntry> shortcuts = shortcutStore.getShortcuts();

        if (!shortcuts.isEmpty()) {
            // Sorts by descending timestamp, so of entries with timestamps 100 and 200 the one
            // with 200 comes first. The store's returned list is sorted in place.
            Collections.sort(shortcuts,
                    (o1, o2) ->
                            new Date(o2.getTimestamp()).compareTo(new Date(o1.getTimestamp()))
            );

            int shortcutCount = shortcuts.size();
            for (int i = 0; i < shortcutCount; i++) {
                ShortcutEntry shortcutEntry = shortcuts.get(i);
                items.add(new ShortcutItem(shortcutEntry));
            }
            items.add(new AlbumDividerItem());
        }

        items.add(new NewAlbumItem());
        items.add(new AlbumDividerItem());

        int albumCount = albumList.size();

        for (int i = 0; i < albumCount; i++) {
            Album album = albumList.getAlbum(i);
            items.add(new AlbumListItem(album));
        }

        adapter.setItems(items);
    }

    /**
     * Selects through adapter.onAlbumClicked, so the tick, the button enabling and the expand
     * happen as they would for a tap. It then scrolls to the album's row position.
     */
    private void scrollToAlbum(Album album) {
        if (album == null || albumList == null) {
            return;
        }

        adapter.onAlbumClicked(album);

        int scrollToIndex = adapter.indexOfAlbum(album);
        if (scrollToIndex > -1) {
            recyclerView.scrollToPosition(scrollToIndex);
        }
    }

    /**
     * Exact match on the path string, and the first hit wins; returns null before any load or when
     * no album matches.
     */
    private Album findAlbumByPath(String path) {
        if (albumList != null) {
            int albumCount = albumList.size();
            for (int i = 0; i < albumCount; i++) {
                Album album = albumList.getAlbum(i);
                if (album.getPath().equals(path)) {
                    return album;
                }
            }
        }
        return null;
    }

    @Override
    public void onShortcutClicked(ShortcutEntry shortcut) {
        AnalyticsHub.getAlbumEvents().quickOrganiseShortcutClick();
        dismissAllowingStateLoss();

        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }

        Album album = new Album(shortcut.getAlbumPath(), shortcut.getAlbumName());
        String action = shortcut.getOperation();
        switch (action) {
            case "copy":
                operationViewModel.copyMedia(mediaList, album, activity, activity);
                break;

            case "move":
                operationViewModel.moveMedia(mediaList, album, activity, activity);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 8000 with a non-empty selected path is handled
        // here: the path is stored and albums are reloaded so onAlbumsLoaded can select it.
        // Everything else, including a cancelled result, goes to super.
        if (8000 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String selectedPath = data.getStringExtra("extra_selected_path");
            if (!TextUtils.isEmpty(selectedPath)) {
                this.pendingAlbumPath = selectedPath;
                boolean hiddenAlbumsVisible = settingsRepository.isHiddenAlbumsVisible();
                AlbumSortOrder albumSortOrder = new AlbumSortOrder(AlbumSortOrder.AlbumSortField.NAME, hiddenAlbumsVisible);
                albumViewModel.getSortedAlbums(albumSortOrder, this);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
