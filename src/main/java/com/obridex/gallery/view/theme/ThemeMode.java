/*
 * Maps stored theme preference strings to one of three modes.
 */
package com.obridex.gallery.view.theme;

enum ThemeMode {
    DARK("dark"),
    LIGHT("light"),
    BLACK("black");

    private final String key;

    ThemeMode(String key) {
        this.key = key;
    }

    /**
     * Any unrecognised string yields DARK; a null value throws NullPointerException, as a switch
     * on a String does.
     */
    public static ThemeMode fromKey(String value) {
        switch (value) {
            case "light":
                return LIGHT;
            case "black":
                return BLACK;
            case "dark":
            default:
                return DARK;
        }
    }
}
