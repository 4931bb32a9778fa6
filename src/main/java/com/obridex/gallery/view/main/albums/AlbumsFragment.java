/*
 * Drives the albums tab. In onStart it requests albums sorted pinned-first; they arrive in
 * onAlbumsLoaded, where the fragment subscribes to the list's change events and forwards them to
 * the adapter as range notifications, and onStop drops the list again. Cover and stats updates
 * from AlbumViewModel arrive separately and become payload notifications for the matching row. Row
 * actions from AlbumViewHolder go through confirmation dialogs for delete and hide, then to the
 * view models. The options menu toggles hidden-album visibility and grid or list layout, both
 * stored in settings.
 */
package com.obridex.gallery.view.main.albums;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumList;
import com.obridex.gallery.model.AlbumSortOrder;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.AlbumsLoadedListener;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.albums.explorer.ExplorerActivity;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.MediaActivity;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.view.widget.NavigationBarPadding;
import com.obridex.gallery.view.widget.ScrollPositionSaver;
import com.obridex.gallery.view.widget.ThumbScroller;
import com.obridex.gallery.viewmodel.AdvertsViewModel;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.OperationViewModel;
import com.obridex.gallery.viewmodel.PreferencesViewModel;

public class AlbumsFragment extends Fragment implements
		AlbumList.ChangeListener,
		AlbumsLoadedListener,
		AlbumViewHolder.AlbumActionListener {

	/**
	 * Request code used by openCreateAlbum and checked in onActivityResult.
	 */
	private static final int CREATE_ALBUM = 8000;

	/**
	 * Package-private so AlbumsFragmentInjector can assign it and storageManager during injection
	 * in onCreate.
	 */
	SettingsStore preferences;
	StorageManager storageManager;

	private ScrollPositionSaver scrollState;
	private RecyclerView recyclerView;
	private RecyclerView.ItemDecoration itemDecoration;
	private TextView emptyView;
	private MenuItem hiddenMenuItem, viewModeMenuItem;
	private AlbumAdapter albumAdapter;

	/**
	 * The list currently shown. It is null before the first load and after onStop, so observers
	 * check it before looking up positions.
	 */
	private AlbumList albumList;
	private AlbumViewModel albumViewModel;
	private OperationViewModel operationViewModel;
	private AdvertsViewModel advertsViewModel;

	private ThumbScroller thumbScroller;

	/**
	 * The picker flag is stored under "mode-picker" and read in onAlbumClick; missing arguments
	 * count as false.
	 */
	public static AlbumsFragment newInstance(boolean pickerMode) {
		AlbumsFragment fragment = new AlbumsFragment();
		Bundle args = new Bundle();
		args.putBoolean("mode-picker", pickerMode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets the layout manager and spacing before attaching the adapter. Both read the same stored
	 * list setting, so the layout and the row layout match. The thumb scroller uses a threshold of
	 * 10 items.
	 */
	private void setupRecycler(Activity activity) {
		applyViewMode(SettingsStore.isAlbumsAsList(activity));
		boolean light = ThemeUtils.isLightTheme(activity);
		boolean list = SettingsStore.isAlbumsAsList(activity);
		albumAdapter = new AlbumAdapter(activity, albumViewModel, storageManager, light, this, list);
		recyclerView.setAdapter(albumAdapter);

		thumbScroller.setRecyclerView(recyclerView);
		thumbScroller.setMinItemThreshold(10);
	}

	private void openCreateAlbum() {
		Intent intent = new Intent(getContext(), ExplorerActivity.class);
		intent.putExtra(ExplorerActivity.EXTRA_ALLOW_CREATE_ALBUM, true);
		startActivityForResult(intent, CREATE_ALBUM);
	}

	/**
	 * Removes the previous decoration first; otherwise each toggle would stack another set of
	 * spacing. Predictive item animations are turned off in both managers.
	 */
	private void applyViewMode(boolean list) {
		if (null != itemDecoration) {
			recyclerView.removeItemDecoration(itemDecoration);
			itemDecoration = null;
		}

		if (list) {
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
				@Override
				public boolean supportsPredictiveItemAnimations() {
					return false;
				}
			});
			int spacing = getResources().getDimensionPixelSize(R.dimen.thumb_padding_album);
			// With one span, SpacingDecoration gives every item the full spacing on both the left
			// and the right.
			itemDecoration = new SpacingDecoration(1, spacing);
			recyclerView.addItemDecoration(itemDecoration);
		} else {
			int columnCount = getResources().getInteger(R.integer.albums_grid_columns);
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount) {
				@Override
				public boolean supportsPredictiveItemAnimations() {
					return false;
				}
			};
			recyclerView.setLayoutManager(layoutManager);

			// Add recycler view padding
			int spacing = getResources().getDimensionPixelSize(R.dimen.thumb_padding_album);
			itemDecoration = new SpacingDecoration(columnCount, spacing);
			recyclerView.addItemDecoration(itemDecoration);
		}
	}

	private void setHiddenChecked(boolean hiddenChecked) {
		if (null != hiddenMenuItem) {
			hiddenMenuItem.setChecked(hiddenChecked);
		}
	}

	private void setViewModeChecked(boolean viewModeList) {
		if (null != viewModeMenuItem) {
			viewModeMenuItem.setChecked(viewModeList);
		}
	}

	private void deleteAlbum(Album album) {
		BaseActivity activity = (BaseActivity) getActivity();
		operationViewModel.deleteAlbum(album, activity);
	}

	private void hideAlbum(Album album) {
		albumViewModel.hideAlbum(album);
	}

	/**
	 * The cast holds in both modes because GridLayoutManager extends LinearLayoutManager.
	 */
	public void scrollToTop() {
		if (null != recyclerView) {
			LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
			lm.scrollToPosition(0);
		}
	}

	@Override
	public void onAlbumClick(Album album) {
		AnalyticsHub.getMainEvents().albumClick(album.getName());
		final Activity activity = getActivity();
		final Bundle args = getArguments();
		// In picker mode the activity, not this fragment, starts MediaActivity for a result with
		// request code 3000, so the result goes to the activity.
		final boolean pickerMode = null != args && args.getBoolean("mode-picker");

		Intent intent = MediaActivity.createIntent(activity, new GalleryUri.Builder(album).build().getUri(),
				album.getName(), pickerMode);

		if (pickerMode) {
			activity.startActivityForResult(intent, 3000);
		} else {
			activity.startActivity(intent);
		}
	}

	@Override
	public void onAlbumsLoaded(AlbumList newList) {
		// Drops results that arrive after the fragment has been detached or while it is being
		// removed.
		if (!isAdded() || isRemoving()) {
			return;
		}

		// Unsubscribes from the old list before replacing it, so its change events no longer reach
		// this adapter.
		if (null != albumList) {
			albumList.removeListener(this);
		}

		albumList = newList;
		albumList.addListener(this);

		albumAdapter.setAlbums(albumList);
		if (newList.isEmpty()) {
			// Show empty view
			NavigationBarPadding navigationBarPadding = new NavigationBarPadding(getContext());
			navigationBarPadding.applyPadding(emptyView);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * This and the other AlbumList callbacks map list mutations onto matching range notifications,
	 * so rows animate instead of the whole list reloading.
	 */
	@Override
	public void onInserted(AlbumList src, int start, int count) {
		albumAdapter.notifyItemRangeInserted(start, count);
	}

	@Override
	public void onAlbumDelete(final Album album) {
		AnalyticsHub.getAlbumEvents().deleteClick();
		// The album is deleted only from the OK button; the null cancel listener just dismisses
		// the dialog.
		new AlertDialog.Builder(getContext()).setTitle(R.string.dialog_delete_album_title)
		                                     .setMessage(getString(R.string.dialog_delete_album_message,
				                                     album.getName()))
		                                     .setPositiveButton(R.string.common_ok,
				                                     (dialog, which) -> deleteAlbum(album))
		                                     .setNegativeButton(R.string.common_cancel, null)
		                                     .show();
	}

	@Override
	public void onChanged(AlbumList src, int start, int count) {
		albumAdapter.notifyItemRangeChanged(start, count);
	}

	@Override
	public void onAlbumDetails(Album album) {
		AnalyticsHub.getAlbumEvents().detailsClick();
		new AlertDialog.Builder(getContext()).setTitle(R.string.action_album_details)
		                                     .setMessage(album.getPath())
		                                     .setPositiveButton(R.string.common_ok, null)
		                                     .show();
	}

	@Override
	public void onRemoved(AlbumList src, int position, int count) {
		albumAdapter.notifyItemRangeRemoved(position, count);
	}

	@Override
	public void onAlbumHide(Album album) {
		AnalyticsHub.getAlbumEvents().hide();
		new AlertDialog.Builder(getContext()).setTitle(getString(R.string.dialog_hide_album_title,
				album.getName()))
		                                     .setMessage(R.string.dialog_hide_album_message)
		                                     .setPositiveButton(R.string.common_ok,
				                                     (dialog, which) -> hideAlbum(album))
		                                     .setNegativeButton(R.string.common_cancel, null)
		                                     .show();
	}

	@Override
	public void onMoved(AlbumList src, int from, int to) {
		albumAdapter.notifyItemMoved(from, to);
	}

	/**
	 * Unlike hiding, showing an album again needs no confirmation.
	 */
	@Override
	public void onAlbumShow(Album album) {
		albumViewModel.unhideAlbum(album);
	}

	@Override
	public void onAlbumPin(Album album) {
		AnalyticsHub.getAlbumEvents().pinClick();
		albumViewModel.pinAlbum(album);
	}

	@Override
	public void onAlbumUnpin(Album album) {
		AnalyticsHub.getAlbumEvents().unpinClick();
		albumViewModel.unpinAlbum(album);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so recyclerView already exists when the
		// scroll position is restored.
		scrollState.restoreState(savedInstanceState, recyclerView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful create that returns a non-empty name shows the toast and returns;
		// every other result goes to super.
		if (CREATE_ALBUM == requestCode && Activity.RESULT_OK == resultCode && null != data) {
			String name = data.getStringExtra("extra_name");
			if (!TextUtils.isEmpty(name)) {
				Toast.makeText(getContext(), getString(R.string.organise_album_created_toast, name), Toast.LENGTH_LONG)
				     .show();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate so that preferences and storageManager are set before
		// any lifecycle code uses them.
		GalleryAppBase.getAppInjector().inject(this);
		super.onCreate(savedInstanceState);
		scrollState = new ScrollPositionSaver();
		setHasOptionsMenu(true);

		albumViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
		// Each cover update finds the album's row with indexOf. A position of -1, when the album
		// is not in the list or the list has been released, is ignored. The cover is passed as a
		// payload, so only the thumbnail reloads.
		albumViewModel.getAlbumCoverUpdates().observe(this, state -> {
			if (state != null) {
				Album album = state.getAlbum();
				if (null != albumList) {
					int position = albumList.indexOf(album);
					if (position > -1) {
						albumAdapter.notifyItemChanged(position, state.getCover());
					}
				}
			}
		});
		// Same lookup as for covers; the AlbumStats payload makes the adapter refresh only the
		// counts.
		albumViewModel.getAlbumStats().observe(this, albumStats -> {
			if (null != albumStats && null != albumList) {
				int position = albumList.indexOf(albumStats.getAlbum());
				if (position > -1) {
					albumAdapter.notifyItemChanged(position, albumStats);
				}
			}
		});
		operationViewModel = ViewModelProviders.of(this).get(OperationViewModel.class);

		final PreferencesViewModel preferencesViewModel = ViewModelProviders.of(this).get(PreferencesViewModel.class);
		// When the show-hidden preference changes, the menu check is updated and the albums are
		// requested again with the new flag.
		preferencesViewModel.getHiddenAlbumsUpdates().observe(this, showHidden -> {
			if (null != showHidden) {
				setHiddenChecked(showHidden);
				albumViewModel.getSortedAlbums(new AlbumSortOrder(AlbumSortOrder.AlbumSortField.PINNED_FIRST, showHidden), this);
			}
		});

		advertsViewModel = ViewModelProviders.of(this).get(AdvertsViewModel.class);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_albums, menu);
		// hiddenMenuItem and viewModeMenuItem stay null until this runs, which is why their
		// setters check for null.
		hiddenMenuItem = menu.findItem(R.id.action_hidden_albums_visibility);
		setHiddenChecked(preferences.isHiddenAlbumsVisible());

		viewModeMenuItem = menu.findItem(R.id.action_albums_view_mode);
		setViewModeChecked(SettingsStore.isAlbumsAsList(getContext()));

		boolean light = ThemeUtils.isLightTheme(getActivity());
		ThemeUtils.tintMenu(getContext(), menu, light);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_albums, container, false);

		this.recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		this.thumbScroller = (ThumbScroller) v.findViewById(R.id.thumb_scroller);
		setupRecycler(getActivity());

		emptyView = (TextView) v.findViewById(R.id.text_view_empty_content);

		AdView adView = (AdView) v.findViewById(R.id.ad_view);
		// The ad view is hidden when adverts are off; otherwise a fresh request is loaded each
		// time the view is created.
		if (advertsViewModel.hasAdverts()) {
			adView.setVisibility(View.VISIBLE);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		} else {
			adView.setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The sort item is consumed and does nothing.
			case R.id.action_sort:
				return true;
			case R.id.action_hidden_albums_visibility:
				// Only the stored flag is flipped here; this branch does not reload the list
				// itself.
				boolean hiddenVisible = !preferences.isHiddenAlbumsVisible();
				preferences.setHiddenAlbumsVisible(hiddenVisible);
				return true;
			case R.id.action_create_album:
				AnalyticsHub.getActionEvents().createAlbum();
				openCreateAlbum();
				return true;
			case R.id.action_albums_view_mode:
				final Context context = getContext();
				// Order: store the new mode, update the check mark, switch the adapter's row
				// layout (a full rebind), then swap the layout manager and spacing.
				boolean viewModeList = !SettingsStore.isAlbumsAsList(context);
				SettingsStore.setAlbumsAsList(context, viewModeList);
				setViewModeChecked(viewModeList);
				albumAdapter.setListMode(viewModeList);
				applyViewMode(viewModeList);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The activity may be null here; when present it must be a MainActivity.
		final MainActivity mainActivity = (MainActivity) getActivity();
		if (null != mainActivity) {
			mainActivity.showTabTitle(R.string.nav_albums);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		scrollState.saveState(recyclerView, outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every start requests a fresh list; this pairs with onStop, which releases the list.
		boolean hiddenVisible = preferences.isHiddenAlbumsVisible();
		albumViewModel.getSortedAlbums(new AlbumSortOrder(AlbumSortOrder.AlbumSortField.PINNED_FIRST, hiddenVisible), this);
	}

	@Override
	public void onStop() {
		// The list and its listener are released while stopped. Cover and stats updates are then
		// ignored until onAlbumsLoaded sets a new list.
		if (null != albumList) {
			albumList.removeListener(this);
			albumList = null;
		}
		super.onStop();
	}
}
