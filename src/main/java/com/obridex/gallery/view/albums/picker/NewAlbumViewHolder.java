/*
 * Row that offers album creation: any tap on it calls NewAlbumClickListener, and its icon is
 * tinted for the light or dark theme.
 */
package com.obridex.gallery.view.albums.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obridex.gallery.R;
import com.obridex.gallery.view.theme.ThemeUtils;

class NewAlbumViewHolder extends RecyclerView.ViewHolder {

    public interface NewAlbumClickListener {
        void onNewAlbumClicked();
    }

    public NewAlbumViewHolder(View itemView, boolean isLightTheme, NewAlbumClickListener clicked) {
        super(itemView);

        itemView.setClickable(true);
        // The lambda captures the listener, so the holder needs no field for it.
        itemView.setOnClickListener(v -> clicked.onNewAlbumClicked());

        ImageView iconView = (ImageView) itemView.findViewById(R.id.image_view_new_icon);
        ThemeUtils.tintImageView(itemView.getContext(), iconView, isLightTheme);
    }

}
