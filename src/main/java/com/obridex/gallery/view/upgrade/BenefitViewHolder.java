/*
 * Holds one benefit row's icon, name and description views and fills them from a BenefitEntry's
 * icon, tint colour and string-array resources.
 */
package com.obridex.gallery.view.upgrade;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;

class BenefitViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descriptionView;

    public BenefitViewHolder(View itemView) {
        super(itemView);
        this.iconView = (ImageView) itemView.findViewById(R.id.image_view_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.text_view_name);
        this.descriptionView = (TextView) itemView.findViewById(R.id.text_view_description);
    }

    public void bind(BenefitEntry benefitEntry) {
        Context context = this.itemView.getContext();
        this.iconView.setImageResource(benefitEntry.getIconResId());
        // SRC_ATOP paints the tint only over the icon's opaque pixels, so the shape and
        // transparency stay and only the colour changes.
        this.iconView.setColorFilter(ContextCompat.getColor(context, benefitEntry.getTintColorResId()),
                PorterDuff.Mode.SRC_ATOP);

        // The string array holds the name at index 0 and the description at index 1. A one-element
        // array sets only the name, and an empty one sets neither, leaving those views' current
        // text in place.
        String[] textArray = context.getResources().getStringArray(benefitEntry.getTextArrayResId());
        if (textArray.length > 0) {
            this.nameView.setText(textArray[0]);
        }

        if (textArray.length > 1) {
            this.descriptionView.setText(textArray[1]);
        }
    }
}
