package com.obridex.gallery.view.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridex.gallery.R;

/**
 * Utilities to handle application theme
 */
public final class ThemeUtils {
    /**
     * SRC_ATOP keeps the drawable's alpha and replaces its color, so icon shapes survive tinting.
     */
    private static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_ATOP;
    private static final ThemeResolver themeResolver = new ThemeResolver();

    /**
     * Get color to use as tint in actions
     * @param  lightTheme true to use the light theme tint, false for the dark theme tint.
     * @return tint color for the theme
     */
    public static int getTintColor(Context ctx, boolean lightTheme) {
        int colorResId = lightTheme ? R.color.tintLightTheme : R.color.tintDarkTheme;
        return ContextCompat.getColor(ctx, colorResId);
    }

    /**
     * Apply status bar theme
     * @param activity to apply status bar theme
     */
    public static void applyStatusBar(Activity activity, ThemeConfig config) {
        Window window = activity.getWindow();

        // Dark room only makes the status bar transparent on API 21+, and leaves the light status
        // bar flag as it is.
        if (config.getDarkRoom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        } else {
            // The flag is both set and cleared because the visibility flags are read back from the
            // decor view and may still hold the light flag from an earlier call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int flags = window.getDecorView().getSystemUiVisibility();
                if (config.isLight()) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Apply tint to a drawable
     * @param drawable to apply tint
     * @param lightTheme true to use the light theme tint, false for the dark theme tint.
     */
    public static void tintDrawable(Context ctx, Drawable drawable, boolean lightTheme) {
        int tintColor = getTintColor(ctx, lightTheme);
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Apply tint to all drawables inside the menu
     * @param menu to apply tint
     */
    public static void tintMenu(Context ctx, Menu menu, boolean lightTheme) {
        // Menu items without an icon are skipped.
        for (int i=0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                tintDrawable(ctx, drawable, lightTheme);
            }
        }
    }

    /**
     * Apply tint to ImageView contents
     *
     * @param view ImageView to apply tint
     * @param lightTheme true to use the light theme tint, false for the dark theme tint.
     */
    public static void tintImageView(Context ctx, ImageView view, boolean lightTheme) {
        int tintColor = getTintColor(ctx, lightTheme);
        view.setColorFilter(tintColor, tintMode);
    }

    /**
     * Tint icons inside TextView
     *
     * @param view TextView of icons
     * @param lightTheme true to use the light theme tint, false for the dark theme tint.
     */
    public static void tintTextView(Context ctx, TextView view, boolean lightTheme) {
        // Left, Top, Right, Bottom
        tintDrawables(ctx, view.getCompoundDrawables(), lightTheme);

        // Start, Top, End, Bottom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17+ drawables may be set as start/end instead of left/right, so both arrays
            // are tinted; applying the same filter twice gives the same result.
            tintDrawables(ctx, view.getCompoundDrawablesRelative(), lightTheme);
        }
    }

    /**
     * Tint the given icons
     * @param drawables icons to tint
     * @param lightTheme true to use the light theme tint, false for the dark theme tint.
     */
    public static void tintDrawables(Context ctx, Drawable[] drawables, boolean lightTheme) {
        // A null array or null slots, meaning no drawable on that side, are skipped.
        if (drawables != null) {
            for (Drawable icon : drawables) {
                if (icon != null)
                    tintDrawable(ctx, icon, lightTheme);
            }
        }
    }

    /**
     * Apply tint to ImageView contents
     *
     * @param view ImageView to apply tint
     * @param tintColor color to use as tint
     */
    public static void applyTintColor(ImageView view, int tintColor) {
        view.setColorFilter(tintColor, tintMode);
    }

    /**
     * Reads the preference again on every call; BLACK is reported as not light.
     */
    public static boolean isLightTheme(Activity activity) {
        return getThemeConfig(activity).isLight();
    }

    public static boolean isLightThemeActive(Activity activity) {
        return getThemeConfig(activity).isLight();
    }

    public static ThemeConfig getThemeConfig(Activity activity) {
        return themeResolver.resolveActivityTheme(activity);
    }

    /**
     * setTheme only affects views inflated afterwards, so this must run before the activity
     * inflates its layout; the status bar is then adjusted to match.
     */
    public static ThemeConfig applyTheme(Activity activity) {
        ThemeConfig config = getThemeConfig(activity);
        activity.setTheme(config.getStyle());
        applyStatusBar(activity, config);
        return config;
    }
}
