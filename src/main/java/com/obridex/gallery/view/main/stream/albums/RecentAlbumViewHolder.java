/*
 * One row of the horizontal recent-albums strip, showing an album's name, hidden and SD-card
 * badges and background, and passing taps to the listener.
 */
package com.obridex.gallery.view.main.stream.albums;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;

final class RecentAlbumViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final ImageView hiddenIcon;
    private final ImageView sdcardIcon;
    /**
     * Set by bind and null before the first bind, when taps are ignored.
     */
    private Album album;

    RecentAlbumViewHolder(View view, OnAlbumClickListener listener) {
        super(view);

        titleView = (TextView) view.findViewById(R.id.text_view);
        hiddenIcon = (ImageView) view.findViewById(R.id.image_view_hidden);
        sdcardIcon = (ImageView) view.findViewById(R.id.image_view_sdcard);

        // The field is read at click time, so after the holder is recycled and rebound a tap
        // reports the newly bound album.
        view.setOnClickListener(v -> {
            if (album != null) {
                listener.onAlbumClick(album);
            }
        });
    }

    void bind(Album album, boolean hidden, boolean sdcard, Drawable background) {
        this.album = album;
        this.titleView.setText(album.getName());
        // GONE rather than INVISIBLE, so an absent badge takes no space in the row.
        this.hiddenIcon.setVisibility(hidden ? View.VISIBLE : View.GONE);
        this.sdcardIcon.setVisibility(sdcard ? View.VISIBLE : View.GONE);
        itemView.setBackground(background);
    }
}
