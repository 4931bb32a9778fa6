/*
 * Holder for divider rows; it binds nothing, since those rows carry no data.
 */
package com.obridex.gallery.view.albums.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}
