/*
 * Displays one album row: its name, a cover or a placeholder icon, a tick when chosen, and a
 * storage icon for secondary paths. bind stores the album so a tap can report it to
 * AlbumClickListener. The adapter also calls setChosen on its own for updates that only change the
 * selection.
 */
package com.obridex.gallery.view.albums.picker;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumCover;
import com.obridex.gallery.repository.thumbnails.ThumbnailLoader;
import com.obridex.gallery.view.theme.ThemeUtils;

class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface AlbumClickListener {
        void onAlbumClicked(Album album);
    }

    private final TextView title;
    private final ImageView thumbnail;
    private final ImageView tickIcon;
    private final ImageView storageIcon;
    private final ThumbnailLoader thumbnailLoader;
    private final AlbumClickListener listener;
    private final boolean lightTheme;

    /**
     * Null until the first bind, so a tap before binding reports nothing.
     */
    private Album album;

    AlbumViewHolder(View itemView, boolean lightTheme, AlbumClickListener albumClicked) {
        super(itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);

        this.title = (TextView) itemView.findViewById(R.id.text_view);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.image_view);
        this.tickIcon = (ImageView) itemView.findViewById(R.id.image_view_tick);
        this.storageIcon = (ImageView) itemView.findViewById(R.id.image_view_storage);
        // Each holder owns its own loader instance.
        this.thumbnailLoader = new ThumbnailLoader();

        this.listener = albumClicked;
        this.lightTheme = lightTheme;

        ThemeUtils.tintImageView(itemView.getContext(), this.storageIcon, lightTheme);
    }

    public void bind(Album album, boolean isSelected, boolean isSecondaryPath, AlbumCover cover) {
        this.album = album;
        title.setText(album.getName());
        setChosen(isSelected);
        // Empty albums show a theme-tinted placeholder. Otherwise the colour filter is replaced
        // with a transparent one first, because a recycled holder may still carry the
        // placeholder's tint, which would colour the cover.
        if (album.isEmpty()) {
            ThemeUtils.tintImageView(itemView.getContext(), thumbnail, lightTheme);
            thumbnail.setImageResource(R.drawable.ic_photo_white_48dp);
        } else {
            thumbnail.setColorFilter(Color.TRANSPARENT);
            thumbnailLoader.load(thumbnail.getContext(), cover, thumbnail);
        }
        this.storageIcon.setVisibility(isSecondaryPath ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the row's selected state and the tick visibility in step; used both by a full bind and
     * by payload-only rebinds.
     */
    void setChosen(boolean chosen) {
        itemView.setSelected(chosen);
        this.tickIcon.setVisibility(chosen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Marks the row selected at once; the adapter then confirms it and clears the previous row
        // through payload updates.
        itemView.setSelected(true);
        if (album != null) {
            listener.onAlbumClicked(album);
        }
    }
}
