/*
 * Feeds the horizontal recent-albums strip. setAlbums swaps in a new list and redraws everything,
 * and each bind gathers the album, a tinted background, its hidden flag and whether its path is on
 * secondary storage. Backgrounds are built on first bind of an album and kept in drawableCache, so
 * later binds of the same album reuse its drawable. The listener passed to the constructor is
 * given to every view holder this adapter creates.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.RecentAlbumsViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RecentAlbumsAdapter extends RecyclerView.Adapter {
    private final RecentAlbumsViewModel recentAlbumsViewModel;
    private final AlbumViewModel albumViewModel;
    private final StorageManager storageManager;
    private final OnAlbumClickListener listener;
    /**
     * Entries are added in bindRecentAlbum and not removed by this class, so drawables stay for
     * albums no longer in the list.
     */
    private final Map<Album, Drawable> drawableCache;
    /**
     * Null until setAlbums is first called, during which getItemCount reports 0.
     */
    private List<Album> albums;

    RecentAlbumsAdapter(RecentAlbumsViewModel recentAlbumsViewModel, AlbumViewModel albumViewModel,
                        StorageManager storageManager,
                        OnAlbumClickListener listener) {
        this.recentAlbumsViewModel = recentAlbumsViewModel;
        this.albumViewModel = albumViewModel;
        this.storageManager = storageManager;
        drawableCache = new HashMap<>();
        this.listener = listener;
    }

    /**
     * Returns null when the drawable resource cannot be loaded; SRC_IN keeps the drawable's shape
     * and fills it with the album colour.
     */
    private Drawable tintedBackground(Context context, Album album) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.background_recent_album);

        if (background != null) {
            // Mutate so the tint does not affect other users of the shared drawable state.
            background = background.mutate();
            // The value from getAlbumColor is used directly as the tint colour.
            background.setColorFilter(recentAlbumsViewModel.getAlbumColor(album), PorterDuff.Mode.SRC_IN);
        }

        return background;
    }

    public RecentAlbumViewHolder createRecentAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_recent_album,
                parent, false);

        return new RecentAlbumViewHolder(view, listener);
    }

    public void bindRecentAlbum(RecentAlbumViewHolder holder, int position) {
        // With no list there is nothing to bind, so the holder keeps whatever it showed before.
        if (albums == null) {
            return;
        }

        // The position comes from RecyclerView and lies in 0..size-1 as reported by getItemCount.
        Album album = albums.get(position);

        Drawable background = drawableCache.get(album);

        // A null background is not cached, so building it is tried again on the next bind of that
        // album.
        if (background == null) {
            background = tintedBackground(holder.itemView.getContext(), album);

            if (background != null) {
                drawableCache.put(album, background);
            }
        }

        // isSecondaryPath on the album's path decides whether the SD-card badge is shown.
        holder.bind(album, albumViewModel.isAlbumHidden(album), storageManager.isSecondaryPath(album.getPath()),
                background);
    }

    @SuppressWarnings("WeakerAccess")
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        // Rebinds every row with no diffing; observers registered on this adapter also see it,
        // such as the header adapter, which then refreshes its header row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only RecentAlbumViewHolder instances.
        bindRecentAlbum((RecentAlbumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecentAlbumViewHolder(parent, viewType);
    }
}
