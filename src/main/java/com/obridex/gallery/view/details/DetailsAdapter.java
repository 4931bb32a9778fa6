/*
 * Feeds a RecyclerView from a list of DetailItem entries. Each DetailRow shows as a clickable
 * detail line and any other item as a divider. getItemViewType picks type 0 or 1 per position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the detail
 * lines. Every detail holder gets the same click listener.
 */
package com.obridex.gallery.view.details;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;

import java.util.List;

class DetailsAdapter extends RecyclerView.Adapter {
    /**
     * This is the list passed to the constructor, held by reference, and setItem writes into it.
     */
    private final List<DetailItem> items;
    private final DetailViewHolder.DetailClickListener listener;

    public DetailsAdapter(List<DetailItem> items, DetailViewHolder.DetailClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Returns -1 when the item is absent, as List.indexOf does.
     */
    public int indexOfItem(DetailItem item) {
        return items.indexOf(item);
    }

    public DetailItem getItem(int position) {
        return items.get(position);
    }

    public void setItem(int position, DetailItem item) {
        items.set(position, item);
        // Without this notification the RecyclerView would keep showing the old row at that
        // position.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        DetailItem obj = items.get(position);
        if (obj instanceof DetailRow) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailItem item = items.get(position);

        // Divider holders have nothing to bind. The cast holds because a DetailViewHolder is
        // created only for type 0, which getItemViewType returns only for a DetailRow.
        if (holder instanceof DetailViewHolder) {
            ((DetailViewHolder) holder).bind((DetailRow) item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_holder_media_details_detail, parent, false);
                holder = new DetailViewHolder(detailView, listener);
                break;
            case 1:
                View dividerView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_holder_media_details_divider, parent, false);
                holder = new RecyclerView.ViewHolder(dividerView) {};
                break;
            default:
                // This is not reached, since getItemViewType returns only 0 or 1.
                holder = null;
        }
        return holder;
    }
}
