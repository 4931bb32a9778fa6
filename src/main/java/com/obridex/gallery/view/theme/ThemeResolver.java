/*
 * Reads the theme preference for an activity and turns it into a ThemeConfig. resolveActivityTheme
 * picks one of two preference keys by activity type, dark room or general; both go through
 * buildTheme, which reads the stored string, falls back to the resource default, maps it to a mode
 * and pairs that mode with its style.
 */
package com.obridex.gallery.view.theme;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.obridex.gallery.R;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;

final class ThemeResolver {

    private ThemeConfig resolveGeneralTheme(Context ctx) {
        return buildTheme(
                ctx,
                R.string.pref_theme_general,
                R.string.default_pref_theme_general,
                R.style.App_Theme_Dark,
                R.style.App_Theme_Light,
                R.style.App_Theme_Black,
                false // darkRoom
        );
    }

    private ThemeConfig buildTheme(
            Context ctx,
            int keyResId,
            int defaultValueResId,
            int darkStyle,
            int lightStyle,
            int blackStyle,
            boolean darkRoom) {

        String key = ctx.getString(keyResId);
        String defaultValue = ctx.getString(defaultValueResId);
        // The default applies only when the key is absent; a stored unknown value goes to fromKey,
        // which maps it to DARK.
        String themeName = getTheme(ctx, key, defaultValue);

        ThemeMode theme = ThemeMode.fromKey(themeName);

        // Example: "black" stored under the dark room key gives BLACK with
        // App_Theme_Black_DarkRoom and darkRoom true.
        switch (theme) {
            case LIGHT:
                return new ThemeConfig(theme, lightStyle, darkRoom);
            case BLACK:
                return new ThemeConfig(theme, blackStyle, darkRoom);
            case DARK:
            default:
                return new ThemeConfig(theme, darkStyle, darkRoom);
        }
    }

    private ThemeConfig resolveDarkRoomTheme(Context ctx) {
        return buildTheme(
                ctx,
                R.string.pref_theme_darkroom,
                R.string.default_pref_theme_darkroom,
                R.style.App_Theme_Dark_DarkRoom,
                R.style.App_Theme_Light_DarkRoom,
                R.style.App_Theme_Black_DarkRoom,
                true // darkRoom
        );
    }

    private String getTheme(Context ctx, String key, String defaultValue) {
        // Preferences are read on every call, so a changed setting shows the next time a theme is
        // resolved.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultValue);
    }

    public ThemeConfig resolveActivityTheme(Activity activity) {
        // Subclasses of DarkRoomActivity also take the dark room key and styles.
        if (activity instanceof DarkRoomActivity) {
            return resolveDarkRoomTheme(activity);
        } else {
            return resolveGeneralTheme(activity);
        }
    }
}
