/*
 * Shows photos and videos full screen in a swipeable pager, either from a media list loaded
 * through MediaViewModel or as a single item opened from an outside uri. onStart waits for sync,
 * then loadIntentMedia picks the path. A FileProvider VIEW uri opens one item straight away. Other
 * VIEW uris query the whole media section and locate the item, and internal launches load the list
 * named by the "content-uri" extra. Once a list arrives, setMediaCollection registers the activity
 * as its listener, and page changes drive the action bar title and the toolbars built from
 * DarkRoomOptionsProvider. Toolbar and menu actions go to DarkRoomActions, and VideoPlayerFragment
 * callbacks keep the play button and the keep-screen-on flag in step with playback.
 */
package com.obridex.gallery.view.darkroom;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.MediaLoadedListener;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.model.MediaSortKey;
import com.obridex.gallery.model.MediaState;
import com.obridex.gallery.repository.ads.InterstitialAdWrapper;
import com.obridex.gallery.repository.settings.MediaDefaults;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.sync.SyncWaiter;
import com.obridex.gallery.view.AlbumPickerMode;
import com.obridex.gallery.view.AppTracker;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.albums.AlbumPickerLauncher;
import com.obridex.gallery.view.theme.ThemeConfig;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.view.darkroom.video.VideoPlayerFragment;
import com.obridex.gallery.view.darkroom.video.VideoToolbar;
import com.obridex.gallery.view.darkroom.video.PlaybackListener;
import com.obridex.gallery.view.widget.NavigationBarPadding;
import com.obridex.gallery.viewmodel.AdvertsViewModel;
import com.obridex.gallery.viewmodel.MediaViewModel;
import com.obridex.gallery.viewmodel.OperationViewModel;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.SyncViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The actions in this class get delegated to a presenter.
 */
public class DarkRoomActivity extends BaseActivity implements MediaList.ChangeListener, MediaFragment.MediaFragmentHost, GroupingFragment.GroupingListener, PlaybackListener {

    /**
     * Carries out share, delete, favourite, edit, details, set-as, wallpaper and print requests;
     * built in onCreate once the view models it takes exist.
     */
    private DarkRoomActions presenter;

    /**
     * Headless fragment kept under the tag "video-data-fragment" and reused after recreation;
     * pauseVideo and the toolbar listeners call it with no null check, so it must be set before
     * any of them run.
     */
    private VideoPlayerFragment videoFragment;

    private MediaViewModel mediaViewModel;

    private OperationViewModel operationViewModel;

    private SyncViewModel syncViewModel;

    private PreferencesViewModel preferencesViewModel;

    private AdvertsViewModel advertsViewModel;

    /**
     * The four menu items are cached in onCreateOptionsMenu so onPrepareOptionsMenu can show or
     * hide them from toolbarState.
     */
    private MenuItem detailsItem;

    private MenuItem copyItem;

    private MenuItem moveItem;

    private MenuItem renameItem;

    /**
     * Path of the file handed to the editor, kept so the pager can return to that file when the
     * list reloads or the activity resumes; cleared once used and saved across recreation.
     */
    private String editingFilePath;

    /**
     * Media whose edit waits for the interstitial to close; onResume starts the edit and clears
     * it.
     */
    private Media mediaToEditAfterAd;

    private HackyViewPager viewPager;

    private MediaListPagerAdapter pagerAdapter;

    private MediaToolbar mediaToolbar;

    private VideoToolbar videoToolbar;

    private View toolbarContainer;

    private View bottomToolbarContainer;

    /**
     * Media or Grouping on the current page, used to find the same item again after a reload or
     * list change; starts from saved state or the "gallery-media" extra.
     */
    private Parcelable activeObject;

    /**
     * Null until the first load finishes and again after onStop.
     */
    private MediaList mediaCollection;

    /**
     * The load holds its listener weakly, so the activity keeps it while the load runs.
     */
    private MediaLoadedListener collectionListener;

    private boolean showToolbars;

    private DarkRoomOptionsProvider optionsProvider;

    /**
     * Last options computed by updateToolbars, read by onPrepareOptionsMenu.
     */
    private DarkRoomOptions toolbarState;

    // "EEE" is the day name. Android's formatter also takes "ccc", the Java one does not.
    private final DateFormat dateFormat = new SimpleDateFormat("HH:mm, EEE dd MMM yyyy", Locale.getDefault());

    /**
     * Rebuilt for each new list from its sort field, so the subtitle shows the value the list is
     * sorted by.
     */
    private MediaSortKey mediaTimestamps;

    /**
     * Each handler acts on the media of the current page and does nothing when there is none, such
     * as on a Grouping page.
     */
    private final MediaToolbar.ToolbarCallbacks toolbarCallbacks = new MediaToolbar.ToolbarCallbacks() {
        @Override
        public void onSpecialAction(DarkRoomAction action) {
            if (action != null) {
                Media media = getCurrentMedia();
                if (media != null) {
                    switch (action) {
                        case PLAY_VIDEO:
                            videoFragment.resumePlayback();
                            break;
                        case PAUSE_VIDEO:
                            pauseVideo();
                            break;
                        case EDIT_IMAGE:
                            // With a loaded ad the edit is deferred: the media is stored and the
                            // ad shown, and onResume starts the edit when the activity returns to
                            // the front.
                            InterstitialAdWrapper ad = advertsViewModel.getAdvert();
                            if (ad != null && ad.isAdLoaded()) {
                                mediaToEditAfterAd = media;
                                ad.show();
                            } else {
                                editMedia(media);
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onShare() {
            // Playback stops before the presenter opens share or delete UI over the pager.
            pauseVideo();
            Media media = getCurrentMedia();
            if (media != null) {
                presenter.share(media);
            }
        }

        @Override
        public void onDelete() {
            pauseVideo();
            Media media = getCurrentMedia();
            if (media != null) {
                presenter.confirmDelete(media);
            }
        }

        @Override
        public void onInfo() {
            Media media = getCurrentMedia();
            if (media != null) {
                showMediaDetails(media);
            }
        }

        @Override
        public void onOrganise(View view) {
            Media media = getCurrentMedia();
            if (media != null) {
                performMediaAction(media, AlbumPickerMode.BOTH);
            }
        }

        @Override
        public void onFaveChanged(boolean isFavourite) {
            Media media = getCurrentMedia();
            if (media != null) {
                presenter.setFavourite(media, isFavourite);
            }
        }
    };

    /**
     * Keeps toolbars, action bar and activeObject in step with the selected page.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Toolbars are refreshed before the title so both reflect the newly selected item.
            showPage(position);

            final Object o = mediaCollection.getItem(position);
            // Other item kinds leave the previous activeObject in place.
            if (o instanceof Media || o instanceof Grouping) {
                activeObject = (Parcelable) o;
            }
            updateActionBar(o);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Pausing as soon as a drag starts stops the video on the page being left.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                pauseVideo();
            }
        }
    };

    /**
     * Uses the pager's current adapter, which in single-item mode is a MediaPagerAdapter rather
     * than pagerAdapter.
     */
    private void refreshPagerAdapter() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only refreshes the title, whose position number may have shifted after an insert or move;
     * the pager is not moved. Skipped when the item is no longer in the list.
     */
    private void restoreActiveObject() {
        if (activeObject != null && mediaCollection != null && mediaCollection.indexOfItem(activeObject) > -1) {
            updateActionBar(activeObject);
        }
    }

    /**
     * Pressing OK closes the activity, since there is nothing to show.
     */
    private void showIllegalContentError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_error)
                .setMessage(R.string.dialog_illegal_content_message)
                .setPositiveButton(R.string.common_ok, (dialog, which) -> finish())
                .show();
    }

    private void pauseVideo() {
        videoFragment.pausePlayback();
    }

    /**
     * The uri is loaded as the list on the internal path, and the media becomes the initial
     * activeObject so its page is selected once the list arrives.
     */
    public static Intent createIntent(Context context, Uri uri, Media media) {
        Intent intent = new Intent(context, DarkRoomActivity.class);
        intent.putExtra("content-uri", uri);
        intent.putExtra("gallery-media", media);
        return intent;
    }

    private void performMediaAction(Media media, AlbumPickerMode pickerMode) {
        pauseVideo();
        AlbumPickerLauncher launcher = new AlbumPickerLauncher(this);
        launcher.showPicker(media, pickerMode);
    }

    /**
     * Moves the listener registration from the old list to the new one. An index of -1 leaves the
     * pager on its current item.
     */
    private void setMediaCollection(MediaList collection, int index) {
        if (mediaCollection != null) {
            mediaCollection.removeListener(this);
        }
        mediaCollection = collection;
        mediaCollection.addListener(this);
        mediaTimestamps = new MediaSortKey(mediaCollection.getSettings().getSortField());
        pagerAdapter.setItems(collection);
        if (index > -1) {
            // Scrolls smoothly to the chosen page; onPageSelected then sets the toolbars and
            // title.
            viewPager.setCurrentItem(index, true);
            if (index == 0) {
                //the listener is not called, we need to manually set the first page
                pageChangeListener.onPageSelected(0);
            }
        }
    }

    /**
     * Start page priority: the file just edited, then the saved or passed activeObject, then the
     * incoming source. editingFilePath is cleared here, so a later reload falls back to
     * activeObject.
     */
    private void onCollectionLoaded(MediaList collection, MediaSource source) {
        int index = -1;
        if (editingFilePath != null) {
            index = DarkRoomUtil.findPositionByPath(editingFilePath, collection);
            editingFilePath = null;
        } else if (activeObject != null) {
            index = collection.indexOfItem(activeObject);
        } else if (source != null) {
            index = DarkRoomUtil.findPosition(source, collection);
        }

        // Source is null on the internal path, so those launches always use the list.
        if (source != null && source.getSourceType() != MediaSource.SourceType.MEDIA_STORE) {
            // A file that is no photo or video shows the same error as on the direct path.
            try {
                openIncomingMedia(source);
            } catch (IllegalArgumentException e) {
                showIllegalContentError();
            }
        } else {
            setMediaCollection(collection, index);
        }
    }

    /**
     * Throws IllegalArgumentException when the type, uri or mime type is missing. Both callers
     * catch it and show the error dialog.
     */
    private void openIncomingMedia(MediaSource source) {
        Media.MediaType type = source.getMediaType();
        Uri uriContent = source.getUri();
        if (type == null) throw new IllegalArgumentException("Type is null");
        if (uriContent == null) throw new IllegalArgumentException("Uri is null");

        String mime = source.getMimeType();
        if (mime == null) throw new IllegalArgumentException("MimeType is null");

        // Builds a content-sourced Media with an empty album name from the incoming uri and mime
        // type.
        Media media = new Media.Builder(type, Media.Source.CONTENT, uriContent.toString())
                .setMimeType(mime)
                .setAlbumName("")
                .build();
        // Replaces the list adapter with a one-item adapter, so swiping is off and list callbacks
        // no longer drive the pager.
        MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager(), media);
        viewPager.setAdapter(adapter);
        updateToolbars(media);
    }

    /**
     * For video actions the provider's choice is replaced by the live player state: a playing
     * video shows pause, anything else shows play.
     */
    private void updateSpecialAction(DarkRoomOptions toolbarState) {
        final DarkRoomAction action = toolbarState.getAction();
        mediaToolbar.setSpecialAction(action);

        if (DarkRoomAction.PAUSE_VIDEO == action || DarkRoomAction.PLAY_VIDEO == action) {
            VideoPlayerFragment controller = getVideoController();
            if (controller != null) {
                mediaToolbar.setSpecialAction(controller.isPlaying() ? DarkRoomAction.PAUSE_VIDEO
                        : DarkRoomAction.PLAY_VIDEO);
            }
        }
    }

    /**
     * For Media, the title is the one-based position over the visible count; an item at position 4
     * of 20 visible gives 5 and 20 to the format string. The subtitle is the item's sort value
     * formatted with dateFormat. A Grouping gets no title and a single-space subtitle.
     */
    private void updateActionBar(Object o) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (o instanceof Media) {
            Media media = (Media) o;
            if (mediaCollection != null) {
                int page = mediaCollection.positionOfMedia(media) + 1;
                int totalPages = mediaCollection != null ? mediaCollection.visibleCount() : 0;
                actionBar.setTitle(getString(R.string.darkroom_position_format, page, totalPages));
            } else {
                actionBar.setTitle((CharSequence) null);
            }
            actionBar.setSubtitle(dateFormat.format(mediaTimestamps.getSortValue(media)));
        } else if (o instanceof Grouping) {
            actionBar.setTitle((CharSequence) null);
            actionBar.setSubtitle(" "); // blank subtitle
        }
    }

    /**
     * The path is recorded before the editor opens so the pager can find the file again on return.
     */
    private void editMedia(Media media) {
        editingFilePath = media.getPath();
        presenter.editPhoto(media);
    }

    /**
     * The bottom bar is shown only while toolbars are on and the options for this item offer a
     * special action, share, delete or favourite; otherwise it is hidden. The favourite state is
     * read from the view model only for Media. The video bar follows the item type alone.
     * invalidateOptionsMenu makes onPrepareOptionsMenu apply the new toolbarState to the menu.
     */
    private void updateToolbars(Object o) {
        toolbarState = optionsProvider.optionsFor(o);

        if (showToolbars && (toolbarState.getAction() != null
                || toolbarState.isShowDelete()
                || toolbarState.isShowShare()
                || toolbarState.isShowDelete()
                || toolbarState.isShowFavorite())) {

            bottomToolbarContainer.setVisibility(View.VISIBLE);

            updateSpecialAction(toolbarState);

            mediaToolbar.setShareVisible(toolbarState.isShowShare());
            mediaToolbar.setDeleteVisible(toolbarState.isShowDelete());
            mediaToolbar.setOrganiseVisible(toolbarState.isShowDelete());
            mediaToolbar.setInfoVisible(toolbarState.isShowInfo());
            boolean visible = toolbarState.isShowFavorite();
            mediaToolbar.setFaveVisible(visible);
            if (visible && o instanceof Media) {
                MediaState state = mediaViewModel.getMediaState((Media) o);
                mediaToolbar.setFaveSelected(
                        state.isFavourite());
            }
        } else {
            bottomToolbarContainer.setVisibility(View.GONE);
        }

        toolbarContainer.setVisibility(showToolbars ? View.VISIBLE : View.GONE);

        boolean isVideo = (o instanceof Media) && Media.MediaType.VIDEO == ((Media) o).getType();
        videoToolbar.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        videoToolbar.setVolumeMuted(
                preferencesViewModel.isVideoMuted());
        invalidateOptionsMenu();
    }

    /**
     * Passes the player position to the video bar's time display and seek bar.
     */
    @Override
    public void onProgress(long elapsedMillis, long durationMillis) {
        videoToolbar.updateTime(elapsedMillis, durationMillis);
    }

    /**
     * A tap on a grouping or media page toggles the toolbars.
     */
    @Override
    public void onGroupingSelected(Grouping grouping) {
        toggleToolbars();
    }

    @Override
    public void onMediaClicked(Media media) {
        toggleToolbars();
    }

    /**
     * List inserts, changes and moves all refresh the pager and the title.
     */
    @Override
    public void onInserted(MediaList input, int position, int count) {
        refreshPagerAdapter();
        restoreActiveObject();
    }

    /**
     * Ignored when no list is loaded.
     */
    void setRewrittenPath(String path) {
        if (mediaCollection != null) {
            mediaCollection.setRewrittenPath(path);
        }
    }

    @Override
    public void onChanged(MediaList input, int from, int to) {
        refreshPagerAdapter();
        restoreActiveObject();
    }

    /**
     * Closes the screen when there is no adapter or the list became empty, for example after the
     * last item is deleted. Otherwise the item now at the current index may be a neighbour of the
     * removed one, so the bars are rebuilt for it; the bounds check guards against an index past
     * the shrunk list.
     */
    @Override
    public void onRemoved(MediaList input, int position, int count) {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || input.isEmpty()) {
            finish();
        } else {
            adapter.notifyDataSetChanged();

            final int pageIndex = viewPager.getCurrentItem();
            if (pageIndex > -1 && pageIndex < mediaCollection.size()) {
                final Object o = mediaCollection.getItem(pageIndex);
                updateActionBar(o);
                updateToolbars(o);
            }

        }
    }

    @Override
    public void onMoved(MediaList input, int position, int count) {
        refreshPagerAdapter();
        restoreActiveObject();
    }

    public MediaList getMediaCollection() {
        return mediaCollection;
    }

    @Override
    public int getCurrentPageIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * With no list loaded the toolbars are built for a null item.
     */
    private void showPage(int position) {
        Object o = null;
        if (mediaCollection != null) {
            o = mediaCollection.getItem(position);
        }
        updateToolbars(o);
    }

    private void showMediaDetails(Media media) {
        pauseVideo();
        presenter.showDetails(media);
    }

    /**
     * Sets the Toolbar as action bar with Up enabled and no title, then wires the media and video
     * toolbars.
     */
    private void setupToolbars(boolean lightTheme) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle((CharSequence) null); // remove title
        }

        mediaToolbar = findViewById(R.id.darkroom_toolbar);
        if (mediaToolbar != null) {
            mediaToolbar.setCallbacks(toolbarCallbacks);
            mediaToolbar.setButtonTint(lightTheme);
        }

        videoToolbar = findViewById(R.id.video_toolbar);
        // The seek bar gives a progress out of max; the player takes a fraction, so 250 of 1000
        // seeks to 0.25.
        videoToolbar.setOnSeekListener((max, progress) -> videoFragment.seekTo((float) progress / max));
        // The mute choice is stored as a preference, then applied to the player.
        videoToolbar.setMuteListener(muted -> {
            preferencesViewModel.setVideoMuted(muted);
            if (muted) {
                videoFragment.mute();
            } else {
                videoFragment.unmute();
            }
        });

        toolbarContainer = findViewById(R.id.toolbar_container);
        bottomToolbarContainer = findViewById(R.id.bottom_toolbar_container);
        new NavigationBarPadding(this).applyPadding(bottomToolbarContainer, R.dimen.darkroom_bottom_toolbar_default_margin);
    }

    /**
     * System UI follows the toolbars. Toolbars are then rebuilt for the current list page, or in
     * single-item mode for the MediaPagerAdapter's media, or for null when neither applies.
     */
    private void setToolbarsVisible(boolean visible) {
        if (visible) {
            AppTracker.showSystemUi(this);
        } else {
            AppTracker.hideSystemUi(this);
        }

        showToolbars = visible;

        if (mediaCollection != null) {
            showPage(viewPager.getCurrentItem());
        } else {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof MediaPagerAdapter) {
                Object object = ((MediaPagerAdapter) adapter).getMedia();
                updateToolbars(object);
            } else {
                updateToolbars(null);
            }
        }
    }

    /**
     * Updates the mute icon and the player only; the caller stores the preference.
     */
    private void setVideoMuted(boolean muted) {
        videoToolbar.setVolumeMuted(muted);
        if (muted) {
            videoFragment.mute();
        } else {
            videoFragment.unmute();
        }
    }

    /**
     * The screen stays on only while a video plays; see onPlaying, onPaused and onEnded.
     */
    private void setKeepScreenOn(boolean screenOn) {
        if (screenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * View models are scoped to this activity and survive configuration changes.
     */
    private void initViewModels() {
        mediaViewModel = ViewModelProviders.of(this).get(MediaViewModel.class);
        operationViewModel = ViewModelProviders.of(this).get(OperationViewModel.class);
        syncViewModel = ViewModelProviders.of(this).get(SyncViewModel.class);
        preferencesViewModel = ViewModelProviders.of(this).get(PreferencesViewModel.class);
        advertsViewModel = ViewModelProviders.of(this).get(AdvertsViewModel.class);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        if (viewPager != null) {
            // Keeps two pages on each side of the current one alive, so nearby swipes need no
            // reload.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(pageChangeListener);
            pagerAdapter = new MediaListPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * On a VIEW intent without data the exception is recorded and nothing loads.
     */
    private void loadIntentMedia() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) { //intent click

            Uri uri = intent.getData();
            if (uri == null) {
                AnalyticsHub.recordException(new IllegalArgumentException("No intent uri: " + intent));
                return;
            }

            try {
                //a FileProvider uri is opened directly, without loading the MediaList
                MediaSource mediaSource = new MediaSource(uri, intent.getType());
                if (mediaSource.getSourceType() == MediaSource.SourceType.FILE_PROVIDER) {

                    openIncomingMedia(mediaSource);

                } else {
                    //load MediaList from content provider and find Media in the list
                    GalleryUri.Builder builder = new GalleryUri.Builder(GalleryUri.Section.MEDIA);
                    GalleryUri galleryUri = builder.build();

                    GallerySort sort = preferencesViewModel.getSortOrder(MediaDefaults.defaultSort());

                    mediaViewModel.queryMedia(galleryUri, sort,
                            collectionListener = collection -> onCollectionLoaded(collection, mediaSource));
                }
            } catch (IllegalArgumentException e) {
                showIllegalContentError();
            }

        } else { //internal click
            // Internal launch from createIntent: the source is null, so the start page comes from
            // activeObject.
            Uri uri = intent.getParcelableExtra("content-uri");
            GallerySort sort = preferencesViewModel.getSortOrder(MediaDefaults.defaultSort());
            mediaViewModel.loadMedia(uri, sort,
                    collectionListener = collection -> onCollectionLoaded(collection, null));
        }
    }

    private void toggleToolbars() {
        setToolbarsVisible(!showToolbars);
    }

    /**
     * Shows the interstitial only when adverts are enabled and one is loaded; otherwise does
     * nothing.
     */
    private void maybeShowAd() {
        if (advertsViewModel.hasAdverts()) {
            InterstitialAdWrapper interstitialWrapper = advertsViewModel.getAdvert();
            if (interstitialWrapper != null && interstitialWrapper.isAdLoaded()) {
                interstitialWrapper.show();
            }
        }
    }

    private Media getCurrentMedia() {
        return DarkRoomUtil.getCurrentMedia(viewPager, mediaCollection);
    }

    /**
     * Back gives a due ad its chance before the default close.
     */
    @Override
    public void onBackPressed() {
        maybeShowAd();
        super.onBackPressed();
    }

    /**
     * Injection and theme come before super.onCreate and setContentView so the inflated views pick
     * up the theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GalleryAppBase.getAppInjector().inject(this);
        ThemeConfig themeConfig = ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_darkroom);

        initViewModels();
        setupToolbars(themeConfig.isLight());
        initViewPager();

        // Built after initViewModels because it takes two of the view models.
        presenter = new DarkRoomActions(this, mediaViewModel, operationViewModel);

        // After recreation the fragment manager already holds the fragment, so it is looked up by
        // tag rather than added a second time.
        videoFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentByTag("video-data-fragment");
        if (videoFragment == null) {
            videoFragment = new VideoPlayerFragment();
            getSupportFragmentManager().beginTransaction().add(videoFragment, "video-data-fragment").commit();
        }

        optionsProvider = new DarkRoomOptionsProvider();

        // Sets a starting toolbar state before any item is known.
        updateToolbars(null);

        // Toolbars show on a fresh start; on recreation the saved flag is restored, defaulting to
        // shown.
        setToolbarsVisible(savedInstanceState == null || savedInstanceState.getBoolean("show-toolbars", true));

        Intent intent = getIntent();
        // Saved state wins over the launch extra, so rotation keeps the page the user swiped to.
        if (savedInstanceState != null) {
            activeObject = savedInstanceState.getParcelable("active-object");
        } else if (intent.hasExtra("gallery-media")) {
            activeObject = intent.getParcelableExtra("gallery-media");
        }

        AppTracker.applyMaxBrightness(this, SettingsStore.isDarkroomMaxBrightness(this));

        // Restores pending edits so an edit started before recreation still finishes.
        if (savedInstanceState != null) {
            editingFilePath = savedInstanceState.getString("editing-file-path");
            mediaToEditAfterAd = savedInstanceState.getParcelable("media-to-edit-after-ad");
        }

        // Preloads the interstitial so it can be ready by the time the user edits or leaves.
        InterstitialAdWrapper ad = advertsViewModel.getAdvert();
        if (ad != null) {
            ad.loadAd();
        }
    }

    /**
     * The base menu is always inflated; the video or photo menu is added by the current item's
     * type, and neither when there is no current media.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_darkroom, menu);

        Media media = getCurrentMedia();
        if (media != null) {
            if (media.getType() == Media.MediaType.VIDEO) {
                inflater.inflate(R.menu.activity_darkroom_video, menu);
            } else {
                inflater.inflate(R.menu.activity_darkroom_photo, menu);
            }
        }

        boolean maxBrightness = SettingsStore.isDarkroomMaxBrightness(this);
        menu.findItem(R.id.action_max_brightness).setChecked(maxBrightness);

        detailsItem = menu.findItem(R.id.action_details);
        copyItem = menu.findItem(R.id.action_copy);
        moveItem = menu.findItem(R.id.action_move);
        renameItem = menu.findItem(R.id.action_rename);

        return true;
    }

    /**
     * Consumes the hardware menu key so it does not open the overflow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up shows a due ad, like Back, and closes the screen.
        if (id == android.R.id.home) {
            maybeShowAd();
            finish();
            return true;
        }

        // Each checkable entry flips its current check mark. Max brightness is also logged, stored
        // and applied at once; muted is stored and applied to the player now.
        if (id == R.id.action_max_brightness) {
            final boolean on = !item.isChecked();

            AnalyticsHub.getDarkroomEvents().setMaxBrightness(on);

            item.setChecked(on);
            SettingsStore.setDarkroomMaxBrightness(this, on);
            AppTracker.applyMaxBrightness(this, on);
            return true;
        } else if (id == R.id.action_video_play_automatically) {
            final boolean on = !item.isChecked();
            item.setChecked(on);
            preferencesViewModel.setVideoAutoPlay(on);
            return true;
        } else if (id == R.id.action_video_play_muted) {
            final boolean on = !item.isChecked();
            item.setChecked(on);
            preferencesViewModel.setVideoMuted(on);
            setVideoMuted(on);
            return true;
        } else if (id == R.id.action_video_play_loop) {
            final boolean on = !item.isChecked();
            item.setChecked(on);
            preferencesViewModel.setVideoLoop(on);
            return true;
        }

        // Media actions need a current media item; otherwise, like unknown ids, they fall through
        // to the base class.
        final Media media = getCurrentMedia();
        if (media != null) {
            switch (id) {
                case R.id.actionSetAs:
                    presenter.setAs(media);
                    return true;
                case R.id.actionSetWallpaper:
                    presenter.setWallpaper(media);
                    return true;
                case R.id.actionPrint:
                    presenter.print(media);
                    return true;
                case R.id.action_details:
                    showMediaDetails(media);
                    return true;
                case R.id.action_copy:
                    performMediaAction(media, AlbumPickerMode.COPY);
                    return true;
                case R.id.action_move:
                    performMediaAction(media, AlbumPickerMode.MOVE);
                    return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Item visibility follows the last toolbarState, and rename is always hidden. The video check
     * marks are reread from preferences each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (toolbarState != null) {
            DarkRoomUtil.setItemVisible(detailsItem, toolbarState.isShowInfo());
            DarkRoomUtil.setItemVisible(copyItem, toolbarState.isShowDelete());
            DarkRoomUtil.setItemVisible(moveItem, toolbarState.isShowDelete());
            DarkRoomUtil.setItemVisible(renameItem, false);
        }

        DarkRoomUtil.setItemChecked(menu.findItem(R.id.action_video_play_automatically),
                preferencesViewModel.isVideoAutoPlay());
        DarkRoomUtil.setItemChecked(menu.findItem(R.id.action_video_play_muted),
                preferencesViewModel.isVideoMuted());
        DarkRoomUtil.setItemChecked(menu.findItem(R.id.action_video_play_loop),
                preferencesViewModel.isVideoLoop());

        return true;
    }

    /**
     * After the editor returns, if the list is still loaded the pager jumps without animation to
     * the edited file and the path is cleared. If the list was dropped in onStop, the path is kept
     * and onCollectionLoaded uses it instead.
     */
    @Override
    protected void onResume() {
        AppTracker.onActivityResumed(this);
        super.onResume();

        if (editingFilePath != null && mediaCollection != null) {
            int newIndex = DarkRoomUtil.findPositionByPath(editingFilePath, mediaCollection);
            editingFilePath = null;
            if (newIndex > -1) {
                viewPager.setCurrentItem(newIndex, false);
            }
        }

        // Runs the edit that waited for the interstitial.
        if (mediaToEditAfterAd != null) {
            editMedia(mediaToEditAfterAd);
            mediaToEditAfterAd = null;
        }
    }

    /**
     * The current item is read from the pager, so it is what the user last swiped to.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("active-object", DarkRoomUtil.getCurrentParcelable(viewPager, mediaCollection));
        outState.putBoolean("show-toolbars", showToolbars);
        outState.putString("editing-file-path", editingFilePath);
        outState.putParcelable("media-to-edit-after-ad", mediaToEditAfterAd);
    }

    /**
     * Loading waits for sync and runs on every start, so the list dropped in onStop is reloaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        SyncWaiter syncWaiter = new SyncWaiter(syncViewModel.getSyncRepository());
        syncWaiter.runWhenSynced(this::loadIntentMedia);
        AnalyticsHub.getDarkroomEvents().start();
    }

    /**
     * Unregisters from the list so changes while stopped do not touch the views.
     */
    @Override
    public void onStop() {
        if (mediaCollection != null) {
            mediaCollection.removeListener(this);
            mediaCollection = null;
        }
        super.onStop();
    }

    @Override
    public VideoPlayerFragment getVideoController() {
        return videoFragment;
    }

    /**
     * The play and pause handlers keep the toolbar button and the keep-screen-on flag matched to
     * the player.
     */
    @Override
    public void onPlaying() {
        setKeepScreenOn(true);
        mediaToolbar.setSpecialAction(DarkRoomAction.PAUSE_VIDEO);
    }

    @Override
    public void onPaused() {
        setKeepScreenOn(false);
        mediaToolbar.setSpecialAction(DarkRoomAction.PLAY_VIDEO);
    }

    @Override
    public void onEnded() {
        setKeepScreenOn(false);
        mediaToolbar.setSpecialAction(DarkRoomAction.PLAY_VIDEO);
    }
}
