/*
 * For each value of the general theme preference, writes it, opens the splash and main screens,
 * and checks the colours each one shows. The window background must equal the theme's background
 * colour resource, and the light status bar flag must be set only for the light theme. The bottom
 * bar's two tab titles must differ from its background and from each other. The two helpers read
 * the status bar flag from the decor view and a tab's title colour from the bar's view tree. The
 * preference is written before each pair of activities is created.
 */
package com.obridex.gallery.view.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;
import com.obridex.gallery.view.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

// The general theme, as the settings store it under pref_theme_general, on the launcher and the
// main screen.
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.class)
public class ThemeTest {

    private static boolean lightStatusBar(Activity activity) {
        // The flag is one bit of the decor view's system UI visibility, so any nonzero result of
        // the mask means it is set.
        return (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    /** The colour of the title of the bottom bar's tab at this place. */
    private static int tabColour(BottomNavigationView bar, int index) {
        // The bar's first child is the menu view, whose children are the item views in menu order,
        // so index 0 is the first tab.
        View tab = ((ViewGroup) bar.getChildAt(0)).getChildAt(index);
        return ((TextView) tab.findViewById(R.id.largeLabel)).getCurrentTextColor();
    }

    @Test
    public void eachThemeColoursTheScreens() {
        String[] themes = {"dark", "light", "black"};
        int[] backgrounds = {R.color.dark_background, R.color.light_background, R.color.black_background};
        TestGalleryApp app = TestGalleryApp.get();
        for (int i = 0; i < themes.length; i++) {
            // commit writes synchronously, so the activities created right after see the new
            // value.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(app.getString(R.string.pref_theme_general), themes[i]).commit();
            SplashActivity splash = Screens.splash(new Intent(Intent.ACTION_MAIN)).get();
            MainActivity main = Screens.launch();

            // The theme's colour is resolved for this context. themes and backgrounds are paired
            // by index.
            int expected = app.getColor(backgrounds[i]);
            assertEquals(themes[i], expected, Screens.windowBackground(splash));
            assertEquals(themes[i], expected, Screens.windowBackground(main));
            // themes[i] is the failure message, naming the theme that broke.
            assertEquals(themes[i], themes[i].equals("light"), lightStatusBar(main));
            // The bottom bar shows the checked tab (the first) and the other one apart from it.
            BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
            // The cast needs the bar's background to be a plain colour drawable.
            int background = ((ColorDrawable) bar.getBackground()).getColor();
            assertNotEquals(themes[i], background, tabColour(bar, 0));
            assertNotEquals(themes[i], background, tabColour(bar, 1));
            assertNotEquals(themes[i], tabColour(bar, 0), tabColour(bar, 1));
        }
    }
}
