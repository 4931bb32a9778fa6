/*
 * Shows the benefits list's header text, choosing the upgraded or the not-yet-upgraded description
 * from the flag the adapter passes in.
 */
package com.obridex.gallery.view.upgrade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.text_view);
    }

    void bindUpgraded(boolean upgraded) {
        this.titleView.setText(upgraded ? R.string.upgrade_upgraded_description : R.string.upgrade_description);
    }
}
