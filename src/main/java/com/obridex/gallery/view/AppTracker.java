/*
 * Stateless utility class: every method is static, takes the Activity or Context to act on, and
 * changes only that screen's window, dialog or intent flow. Nothing is kept between calls, so the
 * methods may be called in any order.
 */
package com.obridex.gallery.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Static helpers the screens share: alerts and toasts, system UI and brightness, dialog size,
 * orientation, the checked menu item and the map launch.
 */
public final class AppTracker {

    private AppTracker() {
    }

    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Activity activity, int messageId) {
        // Resolves the string resource and reuses the text overload, so both show the same
        // single-button dialog.
        showAlert(activity, activity.getString(messageId));
    }

    public static void showToast(Activity activity, int messageId) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the same layout flags that hideSystemUi sets, so content stays laid out behind the
     * bars and does not jump when they toggle.
     */
    public static void showSystemUi(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * IMMERSIVE keeps the bars hidden through touches until the user swipes from an edge; without
     * it any touch would bring them back.
     */
    public static void hideSystemUi(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Full brightness for this window when on; otherwise the window follows the system setting.
     */
    public static void applyMaxBrightness(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE hands control back to the system instead of pinning a level.
        attributes.screenBrightness = on
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(attributes);
    }

    /**
     * Called by screens as they resume. There is nothing kept across screens to restore.
     */
    public static void onActivityResumed(Activity activity) {
    }

    /**
     * Sets the dialog's width to the given fraction of the screen width. A height of 0 or less
     * keeps the dialog as tall as its content.
     */
    public static void resizeDialog(Context context, Dialog dialog, float widthFraction, int height) {
        // A dialog with no window yet is left unchanged.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Truncated to whole pixels: a 1080-pixel-wide screen and fraction 0.9 give 972.
        int width = (int) (metrics.widthPixels * widthFraction);
        dialog.getWindow().setLayout(width,
                height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Index of the first checked item of the menu, or -1 when none is checked.
     */
    public static int getCheckedIndex(Menu menu) {
        // Only the menu's top-level items are visited; items inside submenus are not checked.
        for (int index = 0; index < menu.size(); index++) {
            if (menu.getItem(index).isChecked()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Opens a map app at the given place, with the label as the marker's name.
     */
    public static void openMap(Context context, double latitude, double longitude, String label) {
        // Locale.US forces a dot as the decimal mark, which the geo URI needs; %f prints six
        // decimals, so 48.5 and 2.25 become 48.500000,2.250000.
        String position = String.format(Locale.US, "%f,%f", latitude, longitude);
        // The label in parentheses after the coordinates names the marker; with no label the bare
        // coordinates are the query.
        String query = label != null ? position + "(" + label + ")" : position;
        // Uri.encode escapes the query, so spaces or parentheses in the label cannot break the
        // URI.
        Uri uri = Uri.parse("geo:" + position + "?q=" + Uri.encode(query));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app handles geo URIs.
        context.startActivity(intent);
    }
}
