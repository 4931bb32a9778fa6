/*
 * Shows one album cell and turns taps into AlbumActionListener calls. The adapter calls bind with
 * the album and its state; the album and its pinned and hidden flags are kept so that later taps
 * know which album they refer to and which menu labels to show. loadThumbnail and showCounts can
 * also be called on their own for partial updates. A tap on the overflow area opens a popup menu,
 * and any other tap on the item reports an album click. Icons are tinted once, at construction,
 * for the light or dark theme.
 */
package com.obridex.gallery.view.main.albums;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.AlbumStats;
import com.obridex.gallery.repository.thumbnails.ThumbnailLoader;
import com.obridex.gallery.view.theme.ThemeUtils;

import java.io.File;

final class AlbumViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	// UI
	private final TextView titleView;
	/**
	 * bind null-checks this view before setting the path, unlike the other looked-up views.
	 */
	private final TextView pathView;
	private final TextView photoCountView;
	private final TextView videoCountView;
	private final ImageView thumbnail;
	private final ImageView albumIcon;
	private final ImageView pinIcon;
	private final ImageView storageIcon;
	private final ImageView hiddenIcon;
	private final ImageView overflowIcon;
	private final View overflowContainer;

	// Loaders
	private final ThumbnailLoader thumbnailLoader;

	// Listeners
	private final AlbumActionListener listener;

	// Data
	private Album album;
	/**
	 * Together with pinned, this picks both the popup menu titles and which listener method a menu
	 * choice calls.
	 */
	private boolean hidden;
	private boolean pinned;

	AlbumViewHolder(View itemView, boolean lightTheme, AlbumActionListener listener) {
		super(itemView);
		itemView.setClickable(true);
		itemView.setOnClickListener(this);

		this.listener = listener;
		overflowContainer = itemView.findViewById(R.id.overflow_container);
		overflowContainer.setClickable(true);
		overflowContainer.setOnClickListener(this);

		this.thumbnail = (ImageView) itemView.findViewById(R.id.image_view);
		this.albumIcon = (ImageView) itemView.findViewById(R.id.image_view_album);
		this.pinIcon = (ImageView) itemView.findViewById(R.id.image_view_pin);
		this.storageIcon = (ImageView) itemView.findViewById(R.id.image_view_storage);
		this.hiddenIcon = (ImageView) itemView.findViewById(R.id.image_view_hidden);
		this.overflowIcon = (ImageView) itemView.findViewById(R.id.image_view_overflow);
		this.titleView = (TextView) itemView.findViewById(R.id.text_view_album);
		this.pathView = (TextView) itemView.findViewById(R.id.text_view_album_path);
		this.photoCountView = (TextView) itemView.findViewById(R.id.text_view_photo_count);
		this.videoCountView = (TextView) itemView.findViewById(R.id.text_view_video_count);

		// Each holder owns its own loader instance.
		this.thumbnailLoader = new ThumbnailLoader();

		applyIconTints(itemView.getContext(), lightTheme);
	}

	/**
	 * Returns the text before the last separator. For example, "/sdcard/DCIM/Camera" becomes
	 * "/sdcard/DCIM", and a path with no separator is returned whole.
	 */
	private static String parentPath(String albumPath) {
		int divider = albumPath.lastIndexOf(File.separator);
		if (divider > -1) {
			return albumPath.substring(0, divider);
		}
		return albumPath;
	}

	/**
	 * Assigns the count and overflow drawables, then tints them and the album and hidden icons for
	 * the theme; the pin and storage icons are not tinted here.
	 */
	private void applyIconTints(Context context, boolean lightTheme) {
		photoCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_photo_white_18dp, 0, 0, 0);
		videoCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_movies_white_18dp, 0, 0, 0);
		overflowIcon.setImageResource(R.drawable.ic_more_vert_white_24dp);

		ThemeUtils.tintTextView(context, photoCountView, lightTheme);
		ThemeUtils.tintTextView(context, videoCountView, lightTheme);
		ThemeUtils.tintImageView(context, overflowIcon, lightTheme);
		ThemeUtils.tintImageView(context, albumIcon, lightTheme);
		ThemeUtils.tintImageView(context, hiddenIcon, lightTheme);
	}

	/**
	 * Stores album and flags first, so taps on a recycled holder act on the newly bound album.
	 */
	public void bind(Context context,
	                 Album album,
	                 boolean secondaryPath,
	                 AlbumCover cover,
	                 AlbumStats stats,
	                 boolean pinned,
	                 boolean hidden) {
		this.album = album;
		this.hidden = hidden;
		this.pinned = pinned;

		// Basic info
		titleView.setText(album.getName());
		if (null != pathView) {
			pathView.setText(parentPath(album.getPath()));
		}

		loadThumbnail(context, cover);
		showCounts(stats);
		storageIcon.setVisibility(secondaryPath ? View.VISIBLE : View.GONE);
		pinIcon.setVisibility(pinned ? View.VISIBLE : View.GONE);
		hiddenIcon.setVisibility(hidden ? View.VISIBLE : View.GONE);
	}

	void loadThumbnail(Context context, AlbumCover cover) {
		// A null or empty cover path shows the placeholder album icon and clears the thumbnail, so
		// a recycled holder does not keep showing the previous album's image. The cover itself
		// must be non-null.
		final boolean hasCover = !TextUtils.isEmpty(cover.getPath());
		if (!hasCover) {
			albumIcon.setVisibility(View.VISIBLE);
			thumbnail.setImageDrawable(null);
			return;
		}

		albumIcon.setVisibility(View.GONE);
		thumbnailLoader.load(context, cover, thumbnail);
	}

	@SuppressLint("SetTextI18n")
	void showCounts(AlbumStats stats) {
		int photoCount = stats.getPhotoCount();
		if (photoCount > 0) {
			photoCountView.setText(Integer.toString(photoCount));
			photoCountView.setVisibility(View.VISIBLE);
		} else {
			photoCountView.setVisibility(View.GONE);
		}

		int videoCount = stats.getVideoCount();
		if (videoCount > 0) {
			videoCountView.setText(Integer.toString(videoCount));
			videoCountView.setVisibility(View.VISIBLE);
		} else {
			videoCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the overflow container open the menu and stop here; any other view, the item
		// itself, falls through to the album click.
		if (overflowContainer.equals(v)) {
			PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
			popupMenu.inflate(R.menu.popup_album);
			popupMenu.setOnMenuItemClickListener(this);

			// Titles reflect the pinned and hidden state stored at the last bind, so choosing the
			// item toggles that state.
			popupMenu.getMenu().findItem(R.id.action_pin_album)
			         .setTitle(pinned ? R.string.action_unpin_album
					         : R.string.action_pin_album);
			popupMenu.getMenu().findItem(R.id.action_album_visible)
			         .setTitle(hidden ? R.string.action_show_album
					         : R.string.action_hide_album);
			popupMenu.show();
			return;
		}

		if (null != album) {
			listener.onAlbumClick(album);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns false when nothing is bound or the id is not one of the four handled items,
		// leaving the click unhandled.
		if (null == album) {
			return false;
		}

		switch (item.getItemId()) {
			case R.id.action_album_details:
				listener.onAlbumDetails(album);
				return true;
			case R.id.action_album_visible:
				if (hidden) {
					listener.onAlbumShow(album);
				} else {
					listener.onAlbumHide(album);
				}
				return true;
			case R.id.action_delete_album:
				listener.onAlbumDelete(album);
				return true;
			case R.id.action_pin_album:
				if (pinned) {
					listener.onAlbumUnpin(album);
				} else {
					listener.onAlbumPin(album);
				}
				return true;
		}
		return false;
	}

	/**
	 * Callbacks for row actions, implemented by AlbumsFragment. Show and hide, and pin and unpin,
	 * are chosen from the holder's stored flags.
	 */
	interface AlbumActionListener {

		void onAlbumClick(Album album);

		void onAlbumHide(Album album);

		void onAlbumShow(Album album);

		void onAlbumDelete(Album album);

		void onAlbumDetails(Album album);

		void onAlbumPin(Album album);

		void onAlbumUnpin(Album album);
	}
}
