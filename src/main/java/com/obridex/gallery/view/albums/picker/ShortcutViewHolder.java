/*
 * Shows one album-picker shortcut row with an operation label, the album name, a cover thumbnail
 * and an optional storage badge. The click listener is set once in the constructor and reads the
 * item field when clicked, so it reports whichever ShortcutEntry was bound last. Each holder keeps
 * its own ThumbnailLoader for the cover image.
 */
package com.obridex.gallery.view.albums.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.model.ShortcutEntry;
import com.obridex.gallery.repository.thumbnails.ThumbnailLoader;
import com.obridex.gallery.view.theme.ThemeUtils;

/**
 * Holds a shortcut entry
 */
class ShortcutViewHolder extends RecyclerView.ViewHolder {

    private final TextView operationLabel;
    private final TextView albumLabel;
    private final ImageView thumbnailView;
    private final ImageView storageBadge;
    private final ThumbnailLoader thumbnailLoader;
    /**
     * Null until the first bind, so a click before binding passes null to the listener.
     */
    private ShortcutEntry item;

    ShortcutViewHolder(View view, boolean lightTheme, final ShortcutClickListener listener) {
        super(view);

        view.setClickable(true);

        view.setOnClickListener(v -> listener.onShortcutClick(item));

        operationLabel = (TextView) view.findViewById(R.id.text_view_operation);
        albumLabel = (TextView) view.findViewById(R.id.text_view_album);
        thumbnailView = (ImageView) view.findViewById(R.id.image_view);
        storageBadge = (ImageView) view.findViewById(R.id.image_view_storage);

        // Created once per holder, so the same loader is reused every time this row is bound
        // again.
        thumbnailLoader = new ThumbnailLoader();

        // Theming
        ThemeUtils.tintImageView(view.getContext(), storageBadge, lightTheme);
    }

    /**
     * Bind album data to the ui
     */
    public void bind(ShortcutEntry item, boolean showStorageBadge, AlbumCover albumCover) {
        this.item = item;

        // Only the exact lowercase values move and copy change the operation label.
        switch (item.getOperation()) {
            case "move":
                operationLabel.setText(R.string.album_picker_shortcut_move_to);
                break;
            case "copy":
                operationLabel.setText(R.string.album_picker_shortcut_copy_to);
                break;
        }
        albumLabel.setText(item.getAlbumName());

        thumbnailLoader.load(thumbnailView.getContext(), albumCover, thumbnailView);

        // GONE is used rather than INVISIBLE, so a hidden badge takes no space in the row.
        storageBadge.setVisibility(showStorageBadge ? View.VISIBLE : View.GONE);
    }

    /**
     * Listen to item click entry
     */
    public interface ShortcutClickListener {
        void onShortcutClick(ShortcutEntry item);
    }
}
