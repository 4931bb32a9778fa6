/*
 * Adapts a MediaList to a RecyclerView grid of media cells and group headers, choosing the view
 * type per item class in getItemViewType. MediaList change callbacks are forwarded as RecyclerView
 * range notifications, so list offsets are used directly as adapter positions. Full binds hand
 * each holder its item, plus the source uri for cells or the group's media for headers; payload
 * binds only refresh selection marks. All holders share the click handler and selection model
 * given at construction, and media holders also receive the thumbnail size.
 */
package com.obridex.gallery.view.main.stream;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.view.main.MediaClickHandler;
import com.obridex.gallery.viewmodel.SelectionViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaList.ChangeListener {
    private final Uri sourceUri;
    private final SelectionViewModel selectionModel;
    private final ThumbnailsViewModel thumbnailsModel;
    private final MediaClickHandler clickHandler;
    private final int thumbnailSize;
    private MediaList mediaList;
    private boolean showSdCardBadge;

    public MediaGridAdapter(Uri uri, SelectionViewModel selectionModel, ThumbnailsViewModel thumbnailsModel, MediaClickHandler clickHandler, int thumbnailSize) {
        this.sourceUri = uri;
        this.selectionModel = selectionModel;
        this.thumbnailsModel = thumbnailsModel;
        this.clickHandler = clickHandler;
        // Items have no stable ids, so changes are matched by position through the notify calls
        // below; the flag must be set before any observer registers, which setting it in the
        // constructor ensures.
        setHasStableIds(false);
        this.thumbnailSize = thumbnailSize;
    }

    void setMediaList(MediaList mediaList) {
        this.mediaList = mediaList;
        // The SD card badge setting is read once per list. A later change shows only after the next
        // setMediaList.
        this.showSdCardBadge = thumbnailsModel.isShowSdCardBadge();
        // A new list replaces the old one wholesale, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * The list the grid shows, kept until the next setMediaList.
     */
    MediaList getMediaList() {
        return mediaList;
    }

    @Override
    public void onInserted(MediaList from, int offset, int itemCount) {
        // The four listener methods pass offsets and counts through unchanged; the list must
        // report them as adapter positions for the notifications to reach the right rows.
        notifyItemRangeInserted(offset, itemCount);
    }

    @Override
    public void onChanged(MediaList from, int offset, int itemCount) {
        notifyItemRangeChanged(offset, itemCount);
    }

    @Override
    public void onRemoved(MediaList from, int offset, int itemCount) {
        notifyItemRangeRemoved(offset, itemCount);
    }

    @Override
    public void onMoved(MediaList from, int oldOffset, int offset) {
        notifyItemMoved(oldOffset, offset);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setMediaList, shows an empty grid.
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a Media item and 0 for a Grouping header, the same codes
        // onCreateViewHolder and SpacingItemDecoration test; a null list, an out-of-range position
        // or any other item class yields -1.
        if (mediaList != null && position < mediaList.size()) {
            Object item = mediaList.getItem(position);
            if (item instanceof Media) {
                return 1;
            } else if (item instanceof Grouping) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mediaList == null) {
            return;
        }

        // The holder type decides the cast, so the item at this position must have the class the
        // holder was created for.
        if (holder instanceof MediaViewHolder) {
            Media media = (Media) mediaList.getItem(position);
            ((MediaViewHolder) holder).bind(sourceUri, media, showSdCardBadge);

        } else if (holder instanceof GroupHeaderViewHolder) {
            Grouping grouping = (Grouping) mediaList.getItem(position);
            // A header is bound with all media of its group, as reported by the list.
            List<Media> mediaInGroup = mediaList.mediaOf(grouping);
            ((GroupHeaderViewHolder) holder).bind(grouping, mediaInGroup);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Each Media payload re-reads its selected state from the model and each Grouping payload
        // refreshes the header; payloads of other types, or aimed at the other holder type, are
        // skipped. A null or empty payload list falls back to a full bind.
        if (payloads != null && !payloads.isEmpty()) {
            // update selection payload
            for (Object payload : payloads) {
                if (payload instanceof Media) {
                    Media media = (Media) payload;
                    boolean isSelected = selectionModel.isSelected(media);
                    if (holder instanceof MediaViewHolder) {
                        ((MediaViewHolder) holder).updateSelection(media, isSelected);
                    }
                } else if (payload instanceof Grouping) {
                    if (holder instanceof GroupHeaderViewHolder) {
                        Grouping grouping = (Grouping) payload;
                        ((GroupHeaderViewHolder) holder).refreshSelection(grouping);
                    }
                }
            }
        } else {
            // full update
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type codes mirror getItemViewType; for any other code no holder is created and null is
        // returned.
        switch (viewType) {
            case 1:
                View mediaView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_media, parent, false);
                holder = new MediaViewHolder(mediaView, clickHandler, selectionModel, thumbnailSize);
                break;
            case 0:
                View groupView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_media_grouping, parent, false);
                holder = new GroupHeaderViewHolder(groupView, clickHandler, selectionModel);
                break;
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Media cells get cancelThumbnail when recycled; header holders are left as they are.
        if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder) holder).cancelThumbnail();
        }
    }
}
