/*
 * Actions the media toolbar's special button can trigger, each shown with its own icon.
 */
package com.obridex.gallery.media;

public enum SpecialAction {
    EDIT_IMAGE,
    PLAY_VIDEO,
    PAUSE_VIDEO
}
