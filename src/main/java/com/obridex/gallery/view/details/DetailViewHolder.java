/*
 * Holds the views of one detail row. bind copies a DetailRow's text and icon into them, and a
 * click on the root reports the row bound last to the listener given at construction.
 */
package com.obridex.gallery.view.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;

class DetailViewHolder extends RecyclerView.ViewHolder {
    public interface DetailClickListener {
        void onItemClick(DetailRow item);
    }

    private final ImageView imageView;
    private final TextView textView;
    private DetailRow item;

    public DetailViewHolder(View root, DetailClickListener listener) {
        super(root);
        root.setClickable(true);
        imageView = (ImageView) root.findViewById(R.id.image_view);
        textView = (TextView) root.findViewById(R.id.text_view);

        // The lambda reads the item field only when the click happens, so after a rebind it
        // reports the new row. A click before any bind passes null.
        root.setOnClickListener(view -> listener.onItemClick(item));
    }

    public void bind(DetailRow item) {
        this.item = item;
        textView.setText(item.getText());

        int iconRes = item.getIconRes();
        // Only a negative icon resource hides the icon, and INVISIBLE keeps its layout space.
        if (iconRes > -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconRes);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
