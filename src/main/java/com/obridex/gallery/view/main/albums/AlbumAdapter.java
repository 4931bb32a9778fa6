/*
 * Feeds an AlbumList to a RecyclerView and inflates a grid or a list row layout depending on a
 * mode flag. For each row it looks up the cover, stats, pinned and hidden flags from the view
 * model, and asks the storage manager whether the path is secondary, then hands all of it to
 * AlbumViewHolder.bind. A bind that carries AlbumCover or AlbumStats payloads refreshes only the
 * thumbnail or the counts. Replacing the list or switching the mode calls notifyDataSetChanged, so
 * every visible row is rebound.
 */
package com.obridex.gallery.view.main.albums;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.AlbumList;
import com.obridex.gallery.model.AlbumStats;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.viewmodel.AlbumViewModel;

import java.util.List;

class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

	private final Context context;
	private final AlbumViewModel viewModel;
	private final StorageManager storageManager;
	private final boolean lightTheme;
	private final AlbumViewHolder.AlbumActionListener listener;

	/**
	 * Null until setAlbums is called; while it is null, getItemCount reports 0 and bindAlbum
	 * returns without touching the holder.
	 */
	private AlbumList albums;
	/**
	 * Read both when inflating and as the view type, so after setListMode the RecyclerView will
	 * not reuse holders inflated with the other layout.
	 */
	private boolean listMode;

	AlbumAdapter(Context context,
	             AlbumViewModel viewModel,
	             StorageManager storageManager,
	             boolean lightTheme,
	             AlbumViewHolder.AlbumActionListener listener,
	             boolean listMode) {
		this.context = context;
		this.viewModel = viewModel;
		this.storageManager = storageManager;
		this.lightTheme = lightTheme;
		this.listener = listener;
		this.listMode = listMode;
		setHasStableIds(false);
	}

	@Override
	public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The viewType argument is ignored and the layout follows listMode directly; this agrees
		// with getItemViewType only because both read the same field.
		final View itemView = listMode ?
				LayoutInflater.from(parent.getContext())
				              .inflate(R.layout.view_holder_media_album_list, parent, false) :
				LayoutInflater.from(parent.getContext())
				              .inflate(R.layout.view_holder_media_album_grid, parent, false);
		return new AlbumViewHolder(itemView, lightTheme, listener);
	}

	@Override
	public void onBindViewHolder(AlbumViewHolder holder, int position) {
		bindAlbum(holder, position);
	}

	void setAlbums(AlbumList albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	/**
	 * Gathers every per-album value fresh from the view model on each full bind, so a rebind picks
	 * up pin or hide changes without the adapter keeping any state of its own.
	 */
	public void bindAlbum(AlbumViewHolder holder, int position) {
		if (null == albums) {
			return;
		}

		Album album = albums.getAlbum(position);
		boolean onSdCard = storageManager.isSecondaryPath(album.getPath());
		AlbumCover cover = viewModel.getAlbumCover(album);
		AlbumStats stats = viewModel.getAlbumStat(album);
		boolean pinned = viewModel.isAlbumPinned(album);
		boolean hidden = viewModel.isAlbumHidden(album);

		holder.bind(context, album, onSdCard, cover, stats, pinned, hidden);
	}

	void setListMode(boolean listMode) {
		this.listMode = listMode;
		notifyDataSetChanged();
	}

	/**
	 * Payloads come from notifyItemChanged(position, payload) calls; an empty payload list means a
	 * full rebind. Payloads of any other type are skipped and leave the row as it is.
	 */
	@Override
	public void onBindViewHolder(AlbumViewHolder holder, int position, List<Object> payloads) {
		if (null == payloads || payloads.isEmpty()) {
			bindAlbum(holder, position);
		} else {
			for (Object payload : payloads) {
				if (payload instanceof AlbumCover) {
					AlbumCover cover = (AlbumCover) payload;
					holder.loadThumbnail(context, cover);
				} else if (payload instanceof AlbumStats) {
					holder.showCounts((AlbumStats) payload);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return albums != null ? albums.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 = grid
		// 1 = list
		return listMode ? 1 : 0;
	}
}
