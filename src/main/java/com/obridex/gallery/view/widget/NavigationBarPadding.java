/*
 * Computes bottom padding so content clears the navigation bar. The constructor reads the system
 * navigation bar height for the current orientation and measures how far the real display exceeds
 * the usable display. applyPadding treats a positive vertical difference as a visible bar and
 * otherwise falls back to an optional dimension resource.
 */
package com.obridex.gallery.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Calculate padding according navigation bar
 */
public final class NavigationBarPadding {

    private final int navBarHeight;
    private final Point screenOffset;

    public NavigationBarPadding(Context context) {
        Resources resources = context.getResources();

        // The system dimen is picked by orientation; getIdentifier returns 0 when it is missing,
        // which gives a height of 0.
        int navResourceId = resources.getIdentifier(
                resources.getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT
                        ? "navigation_bar_height"
                        : "navigation_bar_height_landscape",
                "dimen", "android");

        navBarHeight = navResourceId > 0 ? resources.getDimensionPixelSize(navResourceId) : 0;
        screenOffset = measureNavigationBar(context);
    }

    private static Point measureNavigationBar(Context context) {
        Point realSize = new Point();
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getSize(size);
            display.getRealSize(realSize);
        }

        // Real size minus usable size; a positive y means part of the height is taken. If the
        // window manager is null, both points stay at 0,0 and the offset is 0,0.
        return new Point(realSize.x - size.x, realSize.y - size.y);
    }

    public void applyPadding(View view) {
        applyPadding(view, 0);
    }

    public void applyPadding(View view, int fallbackDimenRes) {
        int paddingBottom = screenOffset.y > 0 ? navBarHeight : 0;
        // The fallback applies only when no bar padding is used and a resource id other than 0 is
        // given.
        if (paddingBottom == 0 && fallbackDimenRes != 0) {
            paddingBottom = view.getContext().getResources().getDimensionPixelSize(fallbackDimenRes);
        }
        // Left, top and right padding are overwritten with 0.
        view.setPadding(0, 0, 0, paddingBottom);
    }
}
