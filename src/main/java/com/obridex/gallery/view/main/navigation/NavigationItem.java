/*
 * Names each drawer row kind and each item reported to NavigationListener, including the header
 * and divider rows.
 */
package com.obridex.gallery.view.main.navigation;

public enum NavigationItem {
    HEADER,
    DIVIDER,
    CAMERA,
    UPGRADE,
    FAVES,
    LOCK_ACCESS,
    THEME,
    TRANSLATE,
    SEND_FEEDBACK,
    RATE_REVIEW,
    INVITE_FRIENDS,
    SETTINGS
}
