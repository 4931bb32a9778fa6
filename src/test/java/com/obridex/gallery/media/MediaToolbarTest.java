/*
 * Checks that setButtonTint(true) puts a SRC_ATOP colour filter with the light theme's tint on the
 * share button. The toolbar is inflated in a ContextThemeWrapper over the light app theme, and the
 * expected colour is read from the same context, so theme and expectation match.
 */
package com.obridex.gallery.media;

import android.app.Application;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.obridex.gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaToolbarTest {

    @Test
    public void buttonsTakeTheTintAskedFor() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.App_Theme_Light);
        MediaToolbar toolbar = new MediaToolbar(context);

        toolbar.setButtonTint(true);

        int lightThemeTint = ContextCompat.getColor(context, R.color.tintLightTheme);
        // PorterDuffColorFilter compares by colour and mode, so a freshly built filter can be
        // asserted equal to the button's.
        assertEquals(new PorterDuffColorFilter(lightThemeTint, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) toolbar.findViewById(R.id.action_share)).getColorFilter());
    }
}
