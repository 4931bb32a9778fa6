/*
 * Holds a plain drawer row and tints its icon once, at construction. Each bind looks up the icon
 * and title resources for the item and remembers the item, and a click forwards the last bound
 * item to the listener. The UPGRADE title depends on the license state at bind time, so rebinding
 * after a license change updates it.
 */
package com.obridex.gallery.view.main.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.view.theme.ThemeUtils;

final class NavigationItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView icon;
    private final TextView title;
    private final LicenseRepository licenseRepository;
    /**
     * Null until the first bind, and the click handler ignores clicks until then.
     */
    private NavigationItem item;

    NavigationItemViewHolder(View itemView, boolean lightTheme,
                             LicenseRepository licenseRepository, final NavigationListener listener) {
        super(itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(v -> {
            if (item != null) {
                listener.onItemSelected(item);
            }
        });

        this.icon = (ImageView) itemView.findViewById(R.id.image_view);
        this.title = (TextView) itemView.findViewById(R.id.text_view);
        this.licenseRepository = licenseRepository;

        ThemeUtils.tintImageView(itemView.getContext(), icon, lightTheme);
    }

    /**
     * Items with no case here, namely HEADER, DIVIDER, LOCK_ACCESS and SETTINGS, fall through to
     * 0.
     */
    private int iconResFor(NavigationItem item) {
        switch (item) {
            case CAMERA:
                return R.drawable.ic_photo_camera_white_24dp;

            case UPGRADE:
                return R.drawable.ic_card_giftcard_white_24dp;

            case FAVES:
                return R.drawable.ic_favorite_white_24dp;

            case THEME:
                return R.drawable.ic_format_paint_white_24dp;

            case TRANSLATE:
                return R.drawable.ic_translate_white_24dp;

            case SEND_FEEDBACK:
                return R.drawable.ic_send_white_24dp;

            case RATE_REVIEW:
                return R.drawable.ic_star_white_24dp;

            case INVITE_FRIENDS:
                return R.drawable.ic_person_add_white_24dp;
        }

        return 0;
    }

    /**
     * Covers the same cases as iconResFor. The UPGRADE title reads the license on every call: an
     * upgraded license gives nav_upgraded, and otherwise the title is nav_upgrade.
     */
    private int titleResFor(NavigationItem item) {
        switch (item) {
            case CAMERA:
                return R.string.nav_camera;

            case UPGRADE:
                return licenseRepository.getLicense().isUpgraded() ?
                        R.string.nav_upgraded : R.string.nav_upgrade;

            case FAVES:
                return R.string.nav_faves;

            case THEME:
                return R.string.nav_theme;

            case TRANSLATE:
                return R.string.nav_translate;

            case SEND_FEEDBACK:
                return R.string.nav_send_feedback;

            case RATE_REVIEW:
                return R.string.nav_rate_review;

            case INVITE_FRIENDS:
                return R.string.nav_invite_friends;
        }

        return 0;
    }

    void bind(NavigationItem item) {
        this.item = item;
        icon.setImageResource(iconResFor(item));

        int titleRes = titleResFor(item);
        // Resource ids are positive, so 0 means this item has no title, and the text is cleared
        // instead of resolving a resource.
        if (titleRes > 0) {
            title.setText(titleRes);

        } else {
            title.setText(null);
        }
    }
}
