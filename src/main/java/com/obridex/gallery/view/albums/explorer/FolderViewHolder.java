/*
 * Displays one row of the folder browser and forwards taps on it. bind stores the node and sets
 * the label text and a start-edge icon, and onClick passes that stored node to the
 * FolderClickListener supplied by FolderAdapter. Storage roots get a localized primary or
 * secondary label with a storage icon. Other nodes show their name with a folder icon.
 */
package com.obridex.gallery.view.albums.explorer;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.model.StorageVolume;
import com.obridex.gallery.view.theme.ThemeUtils;

/**
 * Holds a folder item
 */
class FolderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private final TextView label;
    /**
     * Reassigned on each bind, so a recycled view reports the node it currently displays.
     */
    private FolderNode node;
    private final FolderClickListener listener;
    private final boolean lightTheme;

    public FolderViewHolder(View view, boolean lightTheme, FolderClickListener clickListener) {
        super(view);

        this.lightTheme = lightTheme;

        view.setClickable(true);
        view.setOnClickListener(this);

        label = (TextView) view.findViewById(R.id.text_view);
        listener = clickListener;
    }

    /**
     * Compatibility mode for SDK 16 and below
     */
    private void setIconDrawable(TextView label, int resId) {
        // Relative drawables place the icon at the start edge, which follows right-to-left
        // layouts; older releases fall back to the left edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            label.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * Bind folder name to the ui
     */
    public void bind(FolderNode node) {
        this.node = node;

        if (node instanceof StorageRootNode) {
            // Primary or Secondary storage root
            StorageVolume volume = ((StorageRootNode)node).getStorage();

            switch (volume.getType()) {
                case PRIMARY:
                    label.setText(R.string.explorer_storage_root_primary);
                    setIconDrawable(label, R.drawable.ic_storage_white_24dp);
                    break;
                case SECONDARY:
                    label.setText(R.string.explorer_storage_root_secondary);
                    setIconDrawable(label, R.drawable.ic_sd_storage_white_24dp);
                    break;
            }

        } else {
            // Simple folder
            label.setText(node.getName());
            setIconDrawable(label, R.drawable.ic_folder_white_24dp);
        }

        // Theming
        ThemeUtils.tintTextView(itemView.getContext(), label, lightTheme);
    }

    @Override
    public void onClick(View v) {
        listener.onFolderClick(node);
    }

    interface FolderClickListener {
        void onFolderClick(FolderNode node);
    }
}
