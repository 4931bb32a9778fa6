/*
 * Describes a row that carries its own type, icon and title, and a bindSwitch hook. Subclasses
 * implement the hook to set a switch's checked state, and SwitchViewHolder calls it with its
 * change listener detached.
 */
package com.obridex.gallery.view.main.navigation;

import android.support.v7.widget.SwitchCompat;

abstract class NavigationItemModel {
    private final NavigationItem type;
    private final int iconRes;
    private final int titleRes;

    NavigationItemModel(NavigationItem type, int iconRes, int titleRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    NavigationItem getType() {
        return type;
    }

    abstract void bindSwitch(SwitchCompat switchView);

    int getIconRes() {
        return iconRes;
    }

    int getTitleRes() {
        return titleRes;
    }
}
