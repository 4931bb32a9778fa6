/*
 * Shows the media for one content URI as a grid of thumbnails and group headers, loaded through
 * MediaViewModel, which calls back onMediaLoaded. onStart asks for media using the stored sort
 * order. onMediaLoaded attaches the new list to the adapter as its listener, restores the saved
 * scroll anchor and shows or hides the empty view, and onStop detaches the list again. Observers
 * reload on hidden-album and sort-order changes, and refresh the affected cells and headers when
 * the selection changes. Subclasses can replace the adapter, the empty view, the list-to-adapter
 * position mapping and an optional data observer.
 */
package com.obridex.gallery.view.main.stream;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.Stopwatch;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.GalleryUri.FilterType;
import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.model.MediaLoadedListener;
import com.obridex.gallery.repository.settings.MediaDefaults;
import com.obridex.gallery.view.AppTracker;
import com.obridex.gallery.view.main.MediaClickHandler;
import com.obridex.gallery.view.main.SelectionActivity;
import com.obridex.gallery.view.widget.ThumbScroller;
import com.obridex.gallery.viewmodel.AdvertsViewModel;
import com.obridex.gallery.viewmodel.MediaViewModel;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

public class MediaStreamFragment extends Fragment implements MediaLoadedListener {
    private Uri contentUri;

    private MediaClickHandler listener;
    private MediaList mediaList;
    private MediaGridAdapter adapter;

    private MediaViewModel mediaViewModel;
    private PreferencesViewModel preferencesViewModel;
    private SelectionViewModel selectionViewModel;
    private ThumbnailsViewModel thumbnailsViewModel;
    private AdvertsViewModel advertsViewModel;

    private ViewGroup emptyContainer;

    private RecyclerView recyclerView;
    private ThumbScroller thumbScroller;

    /**
     * The item that was first on screen when state was saved; after the next load the grid scrolls
     * back to it, shifted by activeObjectOffset pixels.
     */
    private Object activeObject;
    private int activeObjectOffset;
    /**
     * Restarted by requestMedia; onMediaLoaded logs the time since then, so loads started
     * elsewhere are timed from the last requestMedia call.
     */
    private Stopwatch stopwatch;

    public MediaStreamFragment() {
        // Required empty public constructor
    }

    /**
     * The URI is kept in the arguments bundle under "content-uri" so it survives re-creation;
     * onCreate reads it back from there.
     */
    public static MediaStreamFragment newInstance(Uri contentUri) {
        MediaStreamFragment fragment = new MediaStreamFragment();

        Bundle args = new Bundle();
        args.putParcelable("content-uri", contentUri);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The host must be a SelectionActivity; any other host turns the ClassCastException into an
     * IllegalArgumentException that names the context.
     */
    private void bindListener(Context context) {
        try {
            listener = ((SelectionActivity) context).getClickHandler();
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(context + " must extend " +
                    SelectionActivity.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindListener(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindListener(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            contentUri = arguments.getParcelable("content-uri");
        }

        // Each view model is scoped to this fragment, so the selection and preferences here belong
        // to this fragment instance.
        mediaViewModel = ViewModelProviders.of(this).get(MediaViewModel.class);

        selectionViewModel = ViewModelProviders.of(this).get(SelectionViewModel.class);
        // Only on re-creation: restore the selection and the scroll anchor written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            selectionViewModel.restoreSelection(savedInstanceState);
            activeObject = savedInstanceState.getParcelable("active-object");
            activeObjectOffset = savedInstanceState.getInt("active-object-offset");
        }
        // mediaList is null between onStop and the next load, so selection changes during that
        // time refresh nothing; the rebind after the reload shows the current state.
        selectionViewModel.getSelectionState().observe(this, snapshot -> {
            if (snapshot != null && mediaList != null) {
                for (Media item : snapshot.getMedia()) {
                    refreshMedia(item);
                }
            }
        });

        preferencesViewModel = ViewModelProviders.of(this).get(PreferencesViewModel.class);
        preferencesViewModel.getHiddenAlbumsUpdates().observe(this, update -> {
            if (update != null) {
                // A change to the hidden albums reloads with the stored sort order.
                requestMedia();
            }
        });
        // Unlike requestMedia, this uses the emitted order directly and does not restart the
        // stopwatch.
        preferencesViewModel.getSortOrderUpdates().observe(this, sortOrder -> {
            if (sortOrder != null) {
                mediaViewModel.loadMedia(contentUri, sortOrder, this);
            }
        });

        thumbnailsViewModel = ViewModelProviders.of(this).get(ThumbnailsViewModel.class);
        advertsViewModel = ViewModelProviders.of(this).get(AdvertsViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_media_list, menu);

        MenuItem allItem = menu.findItem(R.id.action_filter_all);
        MenuItem photosItem = menu.findItem(R.id.action_filter_photos);
        MenuItem videosItem = menu.findItem(R.id.action_filter_videos);
        MenuItem gifsItem = menu.findItem(R.id.action_filter_gifs);
        // The filter is stored per album, so the checked item is the one saved for this URI's
        // album.
        String albumId = new GalleryUri(contentUri).getAlbum();
        FilterType mediaFilter = preferencesViewModel.getMediaFilter(albumId);
        switch (mediaFilter) {
            case ALL:
                checkItem(allItem);
                break;
            case PHOTOS:
                checkItem(photosItem);
                break;
            case VIDEOS:
                checkItem(videosItem);
                break;
            case GIFS:
                checkItem(gifsItem);
                break;
        }
    }

    /**
     * initAdapter needs recyclerView and thumbScroller, so both are looked up before it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_stream, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        thumbScroller = rootView.findViewById(R.id.thumb_scroller);
        initAdapter();

        emptyContainer = rootView.findViewById(R.id.container_empty_content);

        AdView adView = rootView.findViewById(R.id.ad_view);
        // The banner is shown and an ad requested only when AdvertsViewModel reports adverts;
        // otherwise the view takes no space.
        if (advertsViewModel.hasAdverts()) {
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Null-tolerant because a menu resource may leave out some filter items.
     */
    private void checkItem(MenuItem item) {
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each column option saves the count for the current orientation and rebuilds the grid
            // at once.
            case R.id.action_columns_3:
                setColumnCount(3);
                return true;
            case R.id.action_columns_4:
                setColumnCount(4);
                return true;
            case R.id.action_columns_5:
                setColumnCount(5);
                return true;
            case R.id.action_columns_6:
                setColumnCount(6);
                return true;
            case R.id.action_columns_7:
                setColumnCount(7);
                return true;
            case R.id.action_columns_8:
                setColumnCount(8);
                return true;
            case R.id.action_sort:
                showSortDialog();
                return true;
            case R.id.action_filter_all:
                applyFilter(item, FilterType.ALL);
                return true;
            case R.id.action_filter_photos:
                applyFilter(item, FilterType.PHOTOS);
                return true;
            case R.id.action_filter_videos:
                applyFilter(item, FilterType.VIDEOS);
                return true;
            case R.id.action_filter_gifs:
                applyFilter(item, FilterType.GIFS);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Besides the selection, saves the first visible grid entry and its pixel offset so the same
     * spot can be restored after re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selectionViewModel.saveSelection(outState);

        // Cleared first so that a stale anchor is never saved when nothing is shown.
        activeObject = null;
        activeObjectOffset = 0;
        // From API 28 state is saved after onStop has cleared mediaList, so the list the grid
        // shows is read from the adapter.
        MediaList shownList = adapter != null ? adapter.getMediaList() : null;
        // Example: if position 12 is first visible and its view's top is at -40, the anchor is
        // item 12 with offset -40, later passed to scrollToPositionWithOffset.
        if (shownList != null && shownList.size() > 0) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            // The position check guards against -1 (nothing laid out) and against positions past
            // the end of the list.
            if (pos > -1 && pos < shownList.size()) {
                Object obj = shownList.getItem(pos);
                // Only Parcelable entries can go into the bundle; for any other entry no anchor is
                // saved.
                if (obj instanceof Parcelable) {
                    activeObject = obj;
                    activeObjectOffset = layoutManager.getChildAt(0).getTop();
                }
            }
        }
        // A null anchor is saved as null, so restoring with getParcelable gives null and the grid
        // opens at the top.
        outState.putParcelable("active-object", (Parcelable) activeObject);
        outState.putInt("active-object-offset", activeObjectOffset);
    }

    @Override
    public void onStart() {
        super.onStart();

        requestMedia();
    }

    @Override
    public void onStop() {
        // Detaching the adapter means the list stops sending it updates while stopped; onStart's
        // requestMedia attaches a new list.
        if (mediaList != null) {
            mediaList.removeListener(adapter);
            mediaList = null;
        }

        super.onStop();
    }

    /**
     * When the page becomes visible and the shown list was sorted differently from the stored
     * order, reloads it. Clearing the anchor sends the grid to the top, since
     * restoreScrollPosition scrolls to position 0 without one.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && mediaList != null) {
            GallerySort currentSort = mediaList.getSettings();
            GallerySort sortOrder = getSortOrder();
            if (sortOrder != null  && !currentSort.equals(sortOrder)) {
                activeObject = null;
                mediaViewModel.loadMedia(contentUri, sortOrder, this);
            }
        }
    }

    /**
     * Goes through the overridable getContentUri and getSortOrder, and loads nothing while either
     * is null.
     */
    private void requestMedia() {
        stopwatch = new Stopwatch();
        Uri contentUri = getContentUri();
        GallerySort sortOrder = getSortOrder();

        if (contentUri != null && sortOrder != null) {
            mediaViewModel.loadMedia(contentUri, sortOrder, this);
        }
    }

    /**
     * Returns listIndex unchanged. refreshMedia passes list indexes through it before notifying
     * the adapter, so an override changes which adapter position is refreshed.
     */
    protected int adapterPosition(int listIndex) {
        return listIndex;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    /**
     * Override this method if the fragment needs a different type of adapter.
     *
     * @return MediaGridAdapter instance.
     */
    protected MediaGridAdapter createAdapter(Uri contentUri,
                                          SelectionViewModel selectionViewModel,
                                          ThumbnailsViewModel thumbnailsViewModel,
                                          MediaClickHandler listener, int thumbnailSize) {
        return new MediaGridAdapter(contentUri, selectionViewModel, thumbnailsViewModel,
                listener, thumbnailSize);
    }

    private void configureGrid(int columnCount) {
        // Predictive item animations are turned off for this grid's layout manager.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount) {

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        // Spans come from GridSpanSizeLookup, so headers can fill a row while thumbnails take one
        // column each.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(columnCount));
        recyclerView.setLayoutManager(layoutManager);

        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }

        // Spacing decoration is rebuilt with the new column count and the thumb_padding dimension.
        int padding = getResources().getDimensionPixelSize(R.dimen.thumb_padding);
        recyclerView.addItemDecoration(new SpacingItemDecoration(columnCount, padding));
    }

    /**
     * The dialog stores the chosen order through PreferencesViewModel, and getSortOrder reads it
     * when media is next requested. Nothing is shown without a content URI or a fragment manager.
     */
    private void showSortDialog() {
        if (getContentUri() != null) {
            SortOptionsDialog fragment = new SortOptionsDialog();
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragment.show(fragmentManager, "dialog-sort-options");
            }
        }
    }

    /**
     * The item is checked before the reload so the menu shows the new filter right away, and the
     * filter is saved for this URI's album before requestMedia runs.
     */
    private void applyFilter(MenuItem item, FilterType mediaFilter) {
        String albumId = new GalleryUri(contentUri).getAlbum();
        checkItem(item);
        preferencesViewModel.setMediaFilter(albumId, mediaFilter);
        requestMedia();
    }

    private void setColumnCount(int columnCount) {
        // Nothing is saved or changed while the fragment has no context.
        Context context = getContext();
        if (context != null) {
            boolean landscape = AppTracker.isLandscape(context);
            // The column count is stored per orientation through setColumns and read back by
            // getColumns in initAdapter. Both take the portrait flag.
            preferencesViewModel.setColumns(!landscape, columnCount);
            configureGrid(columnCount);
        }
    }

    /**
     * Returning null means no observer is registered; subclasses can return one to follow adapter
     * changes.
     */
    public RecyclerView.AdapterDataObserver createDataObserver() {
        return null;
    }

    private void initAdapter() {
        int columnCount;
        Context context = getContext();
        // Without a context, the portrait column count is used.
        boolean landscape = context != null && AppTracker.isLandscape(context);
        columnCount = preferencesViewModel.getColumns(!landscape);
        configureGrid(columnCount);

        int thumbSize = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        adapter = createAdapter(contentUri, selectionViewModel, thumbnailsViewModel, listener,
                thumbSize);
        recyclerView.setAdapter(adapter);
        thumbScroller.setRecyclerView(recyclerView);

        RecyclerView.AdapterDataObserver dataObserver = createDataObserver();
        if (dataObserver != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Needs mediaList to be set, so it runs only from onMediaLoaded after the new list is stored.
     * The anchor is used once: if the item is no longer in the list, or there is none, the grid
     * goes to the top.
     */
    private void restoreScrollPosition() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        if (activeObject != null) {
            int pos = mediaList.indexOfItem(activeObject);
            if (pos > -1) {
                layoutManager.scrollToPositionWithOffset(pos, activeObjectOffset);
            } else {
                layoutManager.scrollToPosition(0);
            }
            activeObject = null;
        } else {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Notifies both the cell and its group header, passing the changed object as a payload so
     * RecyclerView can rebind only what changed; the header needs it because its check box
     * reflects its whole group. Positions pass through adapterPosition.
     */
    private void refreshMedia(Media item) {
        int pos = mediaList.indexOfItem(item);
        if (pos > -1) {
            adapter.notifyItemChanged(adapterPosition(pos), item);
        }
        Grouping grouping = mediaList.getGrouping(item);
        if (grouping != null) {
            pos = mediaList.indexOfItem(grouping);
            if (pos > -1) {
                adapter.notifyItemChanged(adapterPosition(pos), grouping);
            }
        }
    }

    /**
     * Results arriving after the fragment is detached or while it is being removed are dropped.
     */
    @Override
    public void onMediaLoaded(MediaList mediaList) {
        stopwatch.logElapsed(this, "onGetMedia");

        if (!isAdded() || isRemoving()) {
            return;
        }

        // The old list is unlinked before the new one is linked, so the adapter listens to one
        // list only.
        if (this.mediaList != null) {
            this.mediaList.removeListener(adapter);
        }
        this.mediaList = mediaList;
        this.mediaList.addListener(adapter);

        // The adapter gets the list before the scroll is restored, so the anchor's position exists
        // when scrolling.
        adapter.setMediaList(mediaList);
        restoreScrollPosition();

        updateEmptyView(mediaList.isEmpty());

        onMediaBound(mediaList);
    }

    protected void updateEmptyView(boolean empty) {
        // Cleared first so that repeated empty results do not stack several copies of the empty
        // view.
        emptyContainer.removeAllViews();
        if (empty) {
            inflateEmptyView(LayoutInflater.from(getContext()), emptyContainer);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Method called when media is loaded. Override this if you need to do more add more actions
     * to the grid when media is bound.
     *
     * @param mediaList list of items
     */
    public void onMediaBound(MediaList mediaList) {
    }

    /**
     * Override this method if the fragment needs a different empty view
     * */
    protected void inflateEmptyView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.widget_media_stream_empty_content, container, true);
    }

    /**
     * Falls back to MediaDefaults.defaultSort when no order is stored.
     */
    protected GallerySort getSortOrder() {
        return preferencesViewModel.getSortOrder(MediaDefaults.defaultSort());
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void scrollToTop() {
        if (recyclerView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
        }
    }

    /**
     * Looks up the view type from whatever adapter the RecyclerView currently holds, so it follows
     * createAdapter overrides.
     */
    private final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final int spanCount;

        GridSpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            final int spanSize;
            // View type 1 takes a single column; all other types span the whole row.
            switch (recyclerView.getAdapter().getItemViewType(position)) {
                case 1:
                    spanSize = 1;
                    break;
                case 0:
                default:
                    spanSize = spanCount;
                    break;
            }
            return spanSize;
        }
    }
}
