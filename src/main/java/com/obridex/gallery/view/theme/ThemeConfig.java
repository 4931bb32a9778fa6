/*
 * Holds a resolved theme: the mode, the style resource chosen for it, and a dark room flag; only
 * LIGHT counts as light.
 */
package com.obridex.gallery.view.theme;

public final class ThemeConfig {
    private final ThemeMode theme;
    private final int style;
    private final boolean darkRoom;

    public ThemeConfig(ThemeMode theme, int style, boolean darkRoom) {
        this.theme = theme;
        this.style = style;
        this.darkRoom = darkRoom;
    }

    public boolean isLight() {
        return theme == ThemeMode.LIGHT;
    }

    public int getStyle() {
        return style;
    }

    public boolean getDarkRoom() {
        return darkRoom;
    }
}
