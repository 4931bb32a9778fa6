/*
 * Maps stored theme names to theme kinds. fromName returns DARK for any unrecognised name, and a
 * null name throws NullPointerException from the string switch.
 */
package com.obridex.gallery.theme;

enum ThemeType {
  DARK("dark"), LIGHT("light"), BLACK("black");

  private final String type;

  ThemeType(String type) {
    this.type = type;
  }

  public static ThemeType fromName(String type) {
    ThemeType result;
    switch (type) {
      case "dark":
        result = DARK;
        break;

      case "light":
        result = LIGHT;
        break;

      case "black":
        result = BLACK;
        break;

      default:
        result = DARK;
    }

    return result;
  }
}
