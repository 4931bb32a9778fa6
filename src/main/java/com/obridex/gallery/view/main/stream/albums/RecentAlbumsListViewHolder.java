/*
 * Header row holding a horizontal RecyclerView that displays the shared RecentAlbumsAdapter,
 * spaced by SpacingDecoration; setAlbumsHidden collapses the list when there are no albums.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obridex.gallery.R;

final class RecentAlbumsListViewHolder extends RecyclerView.ViewHolder {
    private final RecyclerView albumsRecycler;

    RecentAlbumsListViewHolder(View view, RecentAlbumsAdapter adapter) {
        super(view);

        albumsRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_albums);
        albumsRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        albumsRecycler.setAdapter(adapter);

        int spacing = view.getContext().getResources().getDimensionPixelSize(R.dimen.recents_item_divider);
        // Added once here because the constructor runs once per holder; adding it on every bind
        // would stack the gaps.
        albumsRecycler.addItemDecoration(new SpacingDecoration(spacing));
    }

    void setAlbumsHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so an empty strip takes no height in the grid.
        albumsRecycler.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
