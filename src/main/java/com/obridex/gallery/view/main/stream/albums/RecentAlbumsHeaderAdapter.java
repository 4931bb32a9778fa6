/*
 * Puts the recent-albums strip in front of the media grid: position 0 is a header row of view type
 * 2, and media positions from MediaGridAdapter are offset by one. Change callbacks coming from the
 * media list add one before reaching the base class, while view-type and bind calls subtract one
 * on the way in. Full refreshes of the inner albums adapter rebind only the header, which
 * collapses the strip when there are no albums.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.view.main.MediaClickHandler;
import com.obridex.gallery.view.main.stream.MediaGridAdapter;
import com.obridex.gallery.viewmodel.SelectionViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

import java.util.List;

/**
 * Media grid adapter with the recent albums row at position 0; media items are shifted by one.
 */
final class RecentAlbumsHeaderAdapter extends MediaGridAdapter {
    private final RecentAlbumsAdapter recentAlbumsAdapter;

    RecentAlbumsHeaderAdapter(Uri contentUri,
                              SelectionViewModel selectionViewModel, ThumbnailsViewModel thumbnailsViewModel,
                              MediaClickHandler clickHandler, int thumbnailSize, RecentAlbumsAdapter recentAlbumsAdapter) {
        super(contentUri, selectionViewModel, thumbnailsViewModel, clickHandler, thumbnailSize);

        this.recentAlbumsAdapter = recentAlbumsAdapter;

        // Only the whole-list onChanged is overridden, so range notifications from the inner
        // adapter do not reach the header; setAlbums uses notifyDataSetChanged, which does.
        this.recentAlbumsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Rebinding item 0 reruns onBindViewHolder for the header, which re-checks whether
                // the strip should be hidden.
                notifyItemChanged(0);
            }
        });
    }

    @Override
    public void onInserted(MediaList mediaList, int position, int count) {
        // For example, media inserted at index 0 becomes grid item 1, since the header holds
        // position 0.
        super.onInserted(mediaList, position + 1, count);
    }

    @Override
    public void onChanged(MediaList mediaList, int start, int count) {
        super.onChanged(mediaList, start + 1, count);
    }

    @Override
    public void onRemoved(MediaList mediaList, int position, int count) {
        super.onRemoved(mediaList, position + 1, count);
    }

    @Override
    public void onMoved(MediaList mediaList, int fromPosition, int toPosition) {
        super.onMoved(mediaList, fromPosition + 1, toPosition + 1);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty media list still yields a count of 1.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Must differ from every view type the base class returns, since onCreateViewHolder
            // uses it to pick the header layout.
            return 2;
        } else {
            // For example, grid position 5 asks the base class about media item 4.
            return super.getItemViewType(position - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is recognised by holder type; it only gets its visibility set, since its
        // strip is bound through the inner adapter.
        if (holder instanceof RecentAlbumsListViewHolder) {
            ((RecentAlbumsListViewHolder) holder).setAlbumsHidden(recentAlbumsAdapter.getItemCount() == 0);
        } else {
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Partial updates with payloads go to the base class at the shifted position; without
        // payloads the full bind above runs, which also covers the header.
        if (payloads != null && !payloads.isEmpty()) {
            super.onBindViewHolder(holder, position - 1, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_media_recent_albums,
                    parent, false);
            // Every header holder shows the same inner adapter instance held by this adapter.
            return new RecentAlbumsListViewHolder(view, recentAlbumsAdapter);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
