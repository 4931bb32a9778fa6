/*
 * Full-screen viewer that pages through the items of a media group, or shows one file opened from
 * a file provider. On start it subscribes to the presenter's sync events. When the presenter is
 * ready, or a sync ends, loadFromIntent reads the launching intent and asks the presenter to load
 * a group; openSource then picks the start page and setGroup hands the group to the pager adapter.
 * Page changes, taps and group change events all lead to updateControls, which asks
 * ToolbarVisibility which buttons fit the current item and the toolbar toggle. A VideoDataFragment
 * found or added by tag plays video, and its callbacks keep the play/pause button and the
 * keep-screen-on flag in step.
 */
package com.obridex.gallery.darkroom;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.obridex.gallery.AppComponent;
import com.obridex.gallery.BaseActivity;
import com.obridex.gallery.QueryConfig;
import com.obridex.gallery.R;
import com.obridex.gallery.SettingsPrefs;
import com.obridex.gallery.action.ContentEntry;
import com.obridex.gallery.action.MediaActions;
import com.obridex.gallery.action.SpecialAction;
import com.obridex.gallery.albums.AlbumOrganiser;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.darkroom.video.PositionListener;
import com.obridex.gallery.darkroom.video.VideoDataFragment;
import com.obridex.gallery.darkroom.video.VideoToolbar;
import com.obridex.gallery.display.MapLauncher;
import com.obridex.gallery.model.AlbumUris;
import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaQuery;
import com.obridex.gallery.model.MediaState;
import com.obridex.gallery.model.source.group.MediaDates;
import com.obridex.gallery.model.source.group.MediaGroup;
import com.obridex.gallery.presenter.PresenterBase;
import com.obridex.gallery.presenter.gallery.GalleryPresenter;
import com.obridex.gallery.presenter.gallery.SyncEvent;
import com.obridex.gallery.settings.SettingsActivity;
import com.obridex.gallery.theme.AppTheme;
import com.obridex.gallery.theme.OptionsMenuHelper;
import com.obridex.gallery.widget.MediaToolbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Acts as the callback target for media and grouping fragments, the video position listener and
 * the listener of the current group, so every pager page reports back here.
 */
public class DarkRoomActivity extends BaseActivity implements MediaFragment.Callbacks, GroupingFragment.Callbacks,
		PositionListener, MediaGroup.Listener {

	// Components
	private MediaDates mediaDates;

	// View components
	private HackyViewPager pager;
	private MediaToolbar mediaToolbar;
	private VideoToolbar videoToolbar;
	private View toolbarContainer;
	private View bottomToolbarContainer;

	// Last selected media or grouping
	private Parcelable activeObject;
	/**
	 * Group currently shown; this activity is registered as its listener only while the field
	 * holds it, and it is null before the first load and after onStop.
	 */
	private MediaGroup mediaGroup;

	/**
	 * Passed to ToolbarVisibility on every updateControls call and saved under "show-toolbars".
	 */
	private boolean toolbarsVisible;
	private MediaPagerAdapter pagerAdapter;
	VideoDataFragment videoController;
	/**
	 * Created in onCreate before the first updateControls call, which reads it unconditionally.
	 */
	private ToolbarVisibility visibilityState;
	/**
	 * Formats the subtitle as hour and minute, then day name, day, month and year, using the
	 * default locale.
	 */
	private final DateFormat timeFormat = new SimpleDateFormat(
			"HH:mm, ccc dd MMM yyyy", Locale.getDefault());

	// ################### ANDROID FLOW ####################

	@Inject
	GalleryPresenter presenter;
	private MediaActions mediaActions;

	/**
	 * Kept in a field so the same reference is given to subscribe in onStart and to unsubscribe in
	 * onStop.
	 */
	private final PresenterBase.Subscription<SyncEvent> syncObserver = this::onSyncStateReceived;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection and theming run before super.onCreate and setContentView so the presenter
		// exists and the layout inflates with the chosen theme.
		AppComponent.get().inject(this);
		AppTheme oh = OptionsMenuHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_darkroom);
		// Toolbars must be looked up before updateControls runs below, since it touches every
		// toolbar view.
		setupToolbars(oh.useLightButtons());
		setupPager();
		mediaActions = new MediaActions();

		// ------ Fragment -------------------//
		FragmentManager fm = getSupportFragmentManager();
		// Looking the fragment up by tag lets a recreated activity reuse the existing video
		// fragment instead of adding a second one.
		videoController = (VideoDataFragment) fm
				.findFragmentByTag("video-data-fragment");

		if (videoController == null) {
			videoController = new VideoDataFragment();
			fm.beginTransaction()
					.add(videoController, "video-data-fragment")
					.commit();
		}

		visibilityState = new ToolbarVisibility();
		// Initial state with no item: the video toolbar is hidden and ToolbarVisibility decides
		// the rest.
		updateControls(null);

		int bottomPadding = MapLauncher.getNavigationBarHeight(this);
		bottomToolbarContainer.setPadding(0, 0, 0, bottomPadding);
		// A fresh start shows the toolbars; a recreation restores the saved choice.
		boolean initialToolbars = savedInstanceState != null ? savedInstanceState
				.getBoolean("show-toolbars", true) : true;
		// At this point mediaGroup is still null and the adapter is a MediaPagerAdapter, so this
		// ends in updateControls(null).
		this.setToolbarsShown(initialToolbars);

		Intent intent = getIntent();
		// The saved object wins over the intent extra, so after recreation openSource seeks the
		// last viewed page rather than the launch item.
		if (savedInstanceState != null) {
			activeObject = savedInstanceState.getParcelable("active-object");
		} else if (intent.hasExtra("gallery-media")) {
			activeObject = intent
					.getParcelableExtra("gallery-media");
		}
		
		// Make sure the bright maximiser is in proper state
		MapLauncher.setMaxBrightness(this, SettingsPrefs.isMaxBrightness(this));
	}

	private void setupToolbars(boolean lightButtons){
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle((CharSequence) null);		// Disable title
		}

		mediaToolbar = (MediaToolbar) findViewById(R.id.darkroom_toolbar);
		if (mediaToolbar != null) {
			mediaToolbar.setCallbacks(toolbarCallbacks);
			mediaToolbar.setButtonTint(lightButtons);
		}

		videoToolbar = (VideoToolbar) findViewById(R.id.video_toolbar);
		// Progress is turned into a fraction of the whole; for example progress 30 with max 120
		// seeks to 0.25.
		videoToolbar
				.setOnSeekListener((max, progress) -> videoController.seekTo((float) progress / max));
		videoToolbar
				.setMuteListener(muted -> {
					// The mute choice is stored so updateControls can restore the toolbar icon on
					// later items.
					SettingsPrefs.setVolumeMuted(this, muted);
					if (muted) {
						videoController.mute();
					} else {
						videoController.unmute();
					}
				});

		toolbarContainer = findViewById(R.id.toolbar_container);
		bottomToolbarContainer = findViewById(R.id.bottom_toolbar_container);

	}

	private void setupPager() {
		pager = (HackyViewPager) findViewById(R.id.viewPager);
		if (pager != null) {
			// Keeps two pages either side of the current one alive.
			pager.setOffscreenPageLimit(2);
			pager.addOnPageChangeListener(pageListener);
			pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscribing first means that when the presenter is not ready yet, the load happens later
		// on SYNC_ENDED.
		presenter.subscribe(syncObserver);
		if (presenter.isReady()) {
			loadFromIntent();
		}
		Analytics.darkRoom().trackView();
	}

	@Override
	public void onStop() {
		presenter.unsubscribe(syncObserver);

        // Detaching stops group events from reaching a stopped activity; the next onStart reloads
        // and setGroup attaches again.
        if (mediaGroup != null) {
		    mediaGroup.removeListener(this);
		    mediaGroup = null;
        }
		super.onStop();
	}

	@Override
	protected void onResume() {
        MapLauncher.restore(this);

		super.onResume();

	}

	public MediaGroup getMediaGroup() {
		return mediaGroup;
	}

	/**
	 * Runs on every start with a ready presenter and on every sync end, so the group may be
	 * replaced several times. For ACTION_VIEW, file provider content opens directly as a single
	 * item, while other content loads the all-media group and is located in it. Any other intent
	 * loads the group named by the "content-uri" extra. An IllegalArgumentException in this path
	 * shows the error dialog.
	 */
	final void loadFromIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			try {
				ContentEntry entry = new ContentEntry(
						intent.getData(), intent.getType());

				if (entry.getSource() == ContentEntry.Source.FILE_PROVIDER) {
					openFile(entry);
				} else {
					Uri uri = AlbumUris.getAll();
					MediaQuery mediaStoreQuery = SettingsPrefs
							.getMediaQuery(this, QueryConfig.getDefault());

					presenter.loadGroup(uri, mediaStoreQuery, group -> openSource(group, entry));
				}
			} catch (IllegalArgumentException ex) {
				showError();
			}
		} else {
			Uri uri = intent.getParcelableExtra("content-uri");
			MediaQuery mediaStoreQuery = SettingsPrefs.getMediaQuery(this, QueryConfig.getDefault());

			presenter.loadGroup(uri, mediaStoreQuery, group -> openSource(group, null));
		}
	}

	/**
	 * A position of -1 means no match, and setGroup then leaves the pager where the adapter puts
	 * it. An entry that is not from the media store is still opened as a single file, even though
	 * the group was loaded.
	 */
	private void openSource(MediaGroup source, ContentEntry entry) {
		// We use the identification strategies to open the right DarkRoom entry
		int position = -1;
		if (activeObject != null) {
			position = source.indexOf(activeObject);
		} else if (entry != null) {
			position = DarkRoomItems.findPosition(entry, source);
		}

		if (entry == null
				|| entry.getSource() == ContentEntry.Source.MEDIA_STORE) {
			setGroup(source, position);
		} else {
			openFile(entry);
		}
	}

	/**
	 * The listener is moved from the old group to the new one. MediaDates is rebuilt from the
	 * group's sort order because updateTitle uses it for the subtitle.
	 */
	private void setGroup(MediaGroup group, int position) {
		if (mediaGroup != null) {
			mediaGroup.removeListener(this);
		}

		mediaGroup = group;
		mediaGroup.addListener(this);
		mediaDates = new MediaDates(
				mediaGroup.getQuery().getSortOrder());

		pagerAdapter.setGroup(group);
		if (position > -1) {
			pager.setCurrentItem(position, true);
			if (position == 0) {
				// This is just a safety net just in case position is already 0
				// and the pager adapter don't set it properly
				pageListener.onPageSelected(0);
			}
		}
	}

	/**
	 * Replaces the pager adapter with one holding a single Media and leaves mediaGroup untouched.
	 * If the type or URI is null, nothing is shown.
	 */
	private void openFile(ContentEntry entry) {
		Media.Type mediaType = entry.getMediaType();
		Uri uri = entry.getUri();
		if (mediaType != null && uri != null) {
			Media media = new Media(mediaType, uri.toString());
			SingleMediaPagerAdapter noSourceAdapter = new SingleMediaPagerAdapter(
					getSupportFragmentManager(), media);
			pager.setAdapter(noSourceAdapter);
			updateControls(media);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the menu key stops the default menu handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * System UI is shown or hidden together with the toolbars. Controls are then refreshed from
	 * the current group page, from the single media item, or with no item.
	 */
	private void setToolbarsShown(boolean shown) {
        if (shown) {
            MapLauncher.showSystemUi(this);
        } else {
            MapLauncher.hideSystemUi(this);
        }

		toolbarsVisible = shown;
		if (mediaGroup != null) {
			selectPage(pager.getCurrentItem());
		} else {
			PagerAdapter adapter = pager.getAdapter();
			if (adapter instanceof SingleMediaPagerAdapter) {
				updateControls(((SingleMediaPagerAdapter) adapter).getMedia());
			} else {
				updateControls(null);
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		return pager.getCurrentItem();
	}

	@Override
	public void onMediaTapped(Media media) {
		toggleToolbars();
	}

	@Override
	public MediaActions getMediaActions() {
		return mediaActions;
	}

	@Override
	public void onGroupingTapped(Grouping group) {
		toggleToolbars();
	}

	private void toggleToolbars() {
		setToolbarsShown(!toolbarsVisible);
	}

	/**
	 * Pager's OnPageChangeListener
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectPage(position);
			// activeObject only changes for Media or Grouping items, so any other item type keeps
			// the previous value, which is later used for restore and for refreshCurrent.
			Object item = mediaGroup.getItem(position);
			if (item instanceof Media || item instanceof Grouping) {
				activeObject = (Parcelable) item;
			}
			updateTitle(item);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Pausing as soon as a drag starts stops a video playing on while it is swiped away.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				pauseVideo();
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the object of the current page under the key that onCreate reads back.
		outState.putParcelable(
				"active-object",
				DarkRoomItems.getActiveObject(pager, mediaGroup));
		outState.putBoolean("show-toolbars", toolbarsVisible);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_darkroom, menu);
		boolean maxBrightness = SettingsPrefs.isMaxBrightness(this);
		// Reapplied each time the menu is rebuilt, which updateControls triggers through
		// invalidateOptionsMenu.
		menu.findItem(R.id.action_max_brightness).setChecked(maxBrightness);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled = true;
		switch (itemId) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_settings:
				pauseVideo();
				Analytics.general().trackSettings();
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.action_max_brightness:
				// The new state is the inverse of the checkbox; it is stored as a setting and
				// applied to the window at once.
				boolean newState = !item.isChecked();
				Analytics.darkRoom().trackMaxBrightness(newState);
				item.setChecked(newState);
				SettingsPrefs.setMaxBrightness(this, newState);
				MapLauncher.setMaxBrightness(this, newState);
				break;
			case R.id.action_copy_move:
				addToAlbum();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	private Media getCurrentMedia() {
		return DarkRoomItems.getCurrentMedia(
				pager, mediaGroup);
	}

	private void updateTitle(Object item) {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			if (item instanceof Media) {
				Media media = (Media) item;
				if (mediaGroup != null) {
					// A media item at index 4 of a group holding 12 media items passes 5 and 12 to
					// the position format string.
					int momentPosition = mediaGroup.indexOfMedia(media) + 1;		// Give user a human friendly counter
					int mediaCount = mediaGroup != null ? mediaGroup.getMediaCount() : 0;
					String title = getString(R.string.darkroom_position_format,
							momentPosition, mediaCount);
					ab.setTitle(title);
				} else {
					ab.setTitle((CharSequence) null);
				}
				// mediaDates is set in setGroup, so this branch expects a group to have been
				// loaded.
				String time = timeFormat.format(mediaDates.getDate(media));
				ab.setSubtitle(time);
			} else if (item instanceof Grouping) {
				ab.setTitle((CharSequence) null);
				ab.setSubtitle(" ");
			}
		}
	}

	/**
	 * With no group loaded, controls are updated for no item.
	 */
	private void selectPage(int position) {
		this
				.updateControls(mediaGroup != null ? mediaGroup
						.getItem(position) : null);
	}

	/**
	 * The bottom container appears only when a special action, delete or share is available. Info,
	 * organise or fave on their own leave it hidden; for example, an item offering only info gets
	 * no bottom bar. The favourite state is read from the presenter only for a visible fave button
	 * on a Media item.
	 */
	private void updateControls(Object item) {
		visibilityState
				.update(item, toolbarsVisible);
		boolean showButtons = visibilityState.getSpecialAction() != null
				|| visibilityState.isDeleteVisible() || visibilityState.isShareVisible();

		if (showButtons) {
			bottomToolbarContainer.setVisibility(View.VISIBLE);
			updateSpecialAction();

			mediaToolbar.setShareVisible(visibilityState.isShareVisible());
			mediaToolbar.setInfoVisible(visibilityState.isInfoVisible());
			mediaToolbar.setDeleteVisible(visibilityState.isDeleteVisible());
			mediaToolbar.setOrganiseVisible(visibilityState.isOrganiseVisible());

			boolean faveVisible = visibilityState.isFaveVisible();
			mediaToolbar.setFaveVisible(faveVisible);
			if (faveVisible && item instanceof Media) {
				MediaState state = presenter
						.getState((Media) item);
				mediaToolbar.setFaveSelected(state.isFavourite());
			}
		} else {
			bottomToolbarContainer.setVisibility(View.GONE);
		}

		toolbarContainer.setVisibility(visibilityState.isToolbarVisible() ? View.VISIBLE
				: View.GONE);
		// The video toolbar is shown only for Media whose type is VIDEO.
		boolean videoVisible = item instanceof Media
				&& Media.Type.VIDEO == ((Media) item).getType();
		videoToolbar.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
		videoToolbar.setVolumeMuted(SettingsPrefs.isVolumeMuted(this));

		// Also update general menu options accordingly
		invalidateOptionsMenu();
	}

	/**
	 * ToolbarVisibility only says that a play/pause kind of button applies; the shown icon then
	 * follows whether the controller is playing.
	 */
	private void updateSpecialAction() {
		SpecialAction action = visibilityState
				.getSpecialAction();

		mediaToolbar.setSpecialAction(action);
		if (SpecialAction.PAUSE_VIDEO == action
				|| SpecialAction.PLAY_VIDEO == action) {
			// The right state depends on the video state, in addition to it
			VideoDataFragment videoController = getVideoController();
			if (videoController != null) {
				mediaToolbar.setSpecialAction(videoController.isPlaying() ? SpecialAction.PAUSE_VIDEO
						: SpecialAction.PLAY_VIDEO);
			}
		}
	}

	// #### Media Edit Handlers ####

	private void addToAlbum() {
		pauseVideo();
		Media media = getCurrentMedia();
		if (media != null) {
			new AlbumOrganiser(this).organise(media);
		}
	}

	// #### Media Events Handlers ####

	@Override
	public void onItemsInserted(MediaGroup group, int position,
			int count) {
		// After the adapter refresh, only the title is updated, and only while activeObject is
		// still in the group.
		pager.getAdapter().notifyDataSetChanged();
		refreshCurrent();
	}

	@Override
	public void onItemsChanged(MediaGroup group, int position,
			int count) {
		pager.getAdapter().notifyDataSetChanged();
		refreshCurrent();
	}

	@Override
	public void onItemsRemoved(MediaGroup group, int position,
			int count) {
		// When removal empties the pager the activity closes. Otherwise the item now at the
		// current index gets a new title and controls, and the bounds check skips this when the
		// index lies past the group's end.
		pager.getAdapter().notifyDataSetChanged();
		if (pager.getAdapter().getCount() == 0) {
			finish();
		} else {
			int index = pager.getCurrentItem();
			if (index > -1 && index < mediaGroup.getItemCount()) {
				Object current = mediaGroup.getItem(index);
				updateTitle(current);
				updateControls(current);
			}
		}
	}

	@Override
	public void onItemsMoved(MediaGroup group, int position,
			int count) {
		pager.getAdapter().notifyDataSetChanged();
		refreshCurrent();
	}

	/**
	 * Refreshes the title only, not the controls.
	 */
	private void refreshCurrent() {
		if (activeObject != null
				&& mediaGroup != null
				&& mediaGroup.indexOf(activeObject) > -1) {
			updateTitle(activeObject);
		}
	}

	/**
	 * Only SYNC_ENDED causes a reload; every other event type is ignored.
	 */
	private void onSyncStateReceived(SyncEvent args) {
		switch (args.getType()) {
			case SYNC_ENDED:
				loadFromIntent();
				break;
			default:
				break;
		}
	}

	/**
	 * Pressing OK closes the activity.
	 */
	private void showError() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.common_error)
				.setMessage(R.string.dialog_illegal_content_message)
				.setPositiveButton(R.string.common_ok,
						(dialog, which) -> finish()).show();
	}

	// ############## VIDEO HANDLING ##################

	@Override
	public VideoDataFragment getVideoController() {
		return videoController;
	}

	@Override
	public void onMuteChanged(boolean volumeMuted) {
		// Keeps the toolbar icon and the player in step. Unlike the toolbar's mute listener, this
		// path does not store the setting.
		videoToolbar.setVolumeMuted(volumeMuted);
		if (volumeMuted) {
			videoController.mute();
		} else {
			videoController.unmute();
		}
	}

	@Override
	public void onVideoStarted() {
		// The screen is kept on only while a video plays; pause and completion clear the flag
		// again.
		setKeepScreenOn(true);
		mediaToolbar.setSpecialAction(SpecialAction.PAUSE_VIDEO);
	}

	@Override
	public void onVideoPaused() {
		setKeepScreenOn(false);
		mediaToolbar.setSpecialAction(SpecialAction.PLAY_VIDEO);
	}

	@Override
	public void onVideoCompleted() {
		setKeepScreenOn(false);
		mediaToolbar.setSpecialAction(SpecialAction.PLAY_VIDEO);
	}

	@Override
	public void onPositionChanged(long position, long duration) {
		videoToolbar.setProgress(position, duration);
	}

	/**
	 * Called before share, info, delete, settings and organise, and when a page drag starts.
	 */
	private void pauseVideo() {
		videoController.pause();
	}

	private void setKeepScreenOn(boolean keepScreenOn) {
		if (keepScreenOn) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private final MediaToolbar.MediaToolbarListener toolbarCallbacks = new MediaToolbar.MediaToolbarListener() {
		@Override
		public void onSpecialAction(SpecialAction action) {
			// A null action is ignored.
			if (action == null) {
				return;
			}

			// When there is no current media nothing happens, and enum values without a case here
			// do nothing.
			Media media = getCurrentMedia();
			if (media != null) {
				switch (action) {
					case EDIT_IMAGE:
						mediaActions.edit(DarkRoomActivity.this, media);
						break;
					case PLAY_VIDEO:
						videoController.play();
						break;
					case PAUSE_VIDEO:
						pauseVideo();
						break;
				}
			}
		}

		@Override
		public void onShare() {
			pauseVideo();
			Media media = getCurrentMedia();
			if (media != null) {
				mediaActions.share(DarkRoomActivity.this, media);
			}
		}

		@Override
		public void onInfo() {
			pauseVideo();
			Media media = getCurrentMedia();
			if (media != null) {
				mediaActions.showInfo(DarkRoomActivity.this, media);
			}
		}

		@Override
		public void onDelete() {
			pauseVideo();
			Media media = getCurrentMedia();
			if (media != null) {
				mediaActions.delete(DarkRoomActivity.this, media);
			}
		}

		@Override
		public void onOrganise(View anchor) {
			addToAlbum();
		}

		@Override
		public void onFaveChanged(boolean selectedState) {
			// Changing the favourite does not pause video, unlike the other toolbar actions.
			Media media = getCurrentMedia();
			if (media != null) {
				mediaActions
						.setFavourite(media, selectedState);
			}
		}
	};
}
