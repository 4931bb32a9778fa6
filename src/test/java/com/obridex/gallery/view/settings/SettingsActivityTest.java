/*
 * Robolectric tests that open SettingsActivity from an intent, use its PreferenceFragment the way
 * a user would, and then check the effect. The effect is read from the intents it starts, from the
 * window background of restarted screens, or from view models the rest of the app reads. open
 * finds the fragment in the container, clickRow clicks the matching list row, and choose also
 * picks a dialog entry by index. The test App seeds two photos and resets Glide's static state so
 * thumbnail caching starts fresh for each test.
 */
package com.obridex.gallery.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.BottomNavigationView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.view.albums.hidden.HiddenAlbumsActivity;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;
import com.obridex.gallery.view.upgrade.UpgradeActivity;
import com.obridex.gallery.view.upgrade.UpgradeActivityTest;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.ThumbnailsViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The settings screen as the drawer opens it: rows are clicked in its list, choices in its dialogs.
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsActivityTest.App.class)
public class SettingsActivityTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            // Two photos in one album, with modified times of 1000 and 2000 ms, give the main grid
            // thumbnails to cache.
            media.photo("DCIM/Camera/a.jpg", 1000);
            media.photo("DCIM/Camera/b.jpg", 2000);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Glide keeps its instance and its disk cache for the whole run, in the cache folder of
            // the test that first used them; each test's app starts them afresh in its own.
            try {
                // tearDown is private and static, so it is reached by reflection and invoked with
                // a null receiver.
                Method tearDown = Glide.class.getDeclaredMethod("tearDown");
                tearDown.setAccessible(true);
                tearDown.invoke(null);
                // Clearing the static field of the disk cache wrapper makes Glide build a new disk
                // cache for this app.
                Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
                diskCache.setAccessible(true);
                diskCache.set(null, null);
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, such as a missing method or field, stops app creation
                // instead of letting the test run against the previous test's cache.
                throw new IllegalStateException(e);
            }
        }
    }

    static PreferenceFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // SettingsActivity uses the framework fragment manager, not the support one, and hosts the
        // preferences in R.id.container.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks the row of the preference with this key in the screen's list. */
    static Preference clickRow(PreferenceFragment fragment, int keyResId) {
        // The key is read from a string resource, so the lookup follows whatever key the
        // preference XML uses.
        Preference preference = fragment.findPreference(fragment.getString(keyResId));
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by object identity with the preference. This finds the row's
            // position in the adapter, including any category rows.
            if (list.getAdapter().getItem(i) == preference) {
                // A freshly built row view is passed with the position doubling as id; the list
                // then calls the preference's click handling as a tap would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return preference;
            }
        }
        throw new AssertionError("no row for " + preference.getKey());
    }

    /** Opens a list row and picks the entry at this index in its dialog. */
    static void choose(PreferenceFragment fragment, int keyResId, int index) {
        clickRow(fragment, keyResId);
        // The dialog takes the choice once it is shown, and closes on the next turn of the loop.
        shadowOf(Looper.getMainLooper()).idle();
        // The index is zero-based into the list preference's entries.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lightThemeRestartsTheScreensInIt() {
        PreferenceFragment fragment = open(SettingsActivity.newThemeIntent(TestGalleryApp.get()));
        Activity settings = fragment.getActivity();
        // The general theme list on the theme screen, at index 1, selects the light theme.
        choose(fragment, R.string.pref_theme_general, 1);

        assertTrue(settings.isFinishing());
        int light = settings.getColor(R.color.light_background);
        int restarted = 0;
        // Every intent the finishing settings screen started is drained and counted. Each one is
        // opened to check that its screen draws the light background.
        for (Intent intent; (intent = shadowOf(settings).getNextStartedActivity()) != null; restarted++) {
            Activity screen;
            if (intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                // The main screen is restarted with FLAG_ACTIVITY_CLEAR_TASK so that no screen in
                // the old theme stays in the task.
                assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
                screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            } else {
                PreferenceFragment again = open(intent);
                // The other restart reopens settings on the theme page, as ThemeFragment.
                assertEquals(ThemeFragment.class, again.getClass());
                screen = again.getActivity();
            }
            assertEquals(light, Screens.windowBackground(screen));
        }
        // Exactly two restarts: the main screen and the settings screen.
        assertEquals(2, restarted);
    }

    @Test
    public void blackThemeLeadsUnlicensedUsersToTheUpgradeScreen() {
        PreferenceFragment fragment = open(SettingsActivity.newIntent(TestGalleryApp.get()));
        // Index 2 of the viewer theme list is the black theme, which unlicensed users may not
        // have.
        choose(fragment, R.string.pref_theme_darkroom, 2);

        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        // The stored value stays "dark", and the settings screen stays open without restarting.
        assertEquals("dark", ((ListPreference) fragment.findPreference("pref_theme_darkroom")).getValue());
        assertFalse(fragment.getActivity().isFinishing());
    }

    @Test
    public void aLicensedUserGetsTheBlackTheme() {
        UpgradeActivityTest.buyPro();
        PreferenceFragment fragment = open(SettingsActivity.newIntent(TestGalleryApp.get()));
        // After buyPro the same black choice in the general theme is applied: the screen restarts,
        // and the new screen's window is black.
        choose(fragment, R.string.pref_theme_general, 2);

        Intent restarted = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(fragment.getActivity().getColor(R.color.black_background),
                Screens.windowBackground(open(restarted).getActivity()));
    }

    @Test
    public void startPageAlbumsOpensTheMainScreenOnAlbums() {
        // Index 1 of the start page list is Albums. The stored choice is read when the main screen
        // is next created.
        choose(open(SettingsActivity.newIntent(TestGalleryApp.get())), R.string.pref_main_start_page, 1);

        MainActivity main = Screens.openMain().get();
        BottomNavigationView tabs = (BottomNavigationView) main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.action_content_albums, tabs.getSelectedItemId());
    }

    @Test
    public void videoSettingsAreWhatTheViewerReads() {
        PreferenceFragment fragment = open(SettingsActivity.newIntent(TestGalleryApp.get()));
        // Auto play starts on, loop and muted off; a click turns each over.
        clickRow(fragment, R.string.pref_video_auto_play);
        clickRow(fragment, R.string.pref_video_play_muted);

        // The viewer asks these: auto play, muted and loop, in VideoFragment and DarkRoomActivity.
        PreferencesViewModel viewer = new PreferencesViewModel();
        // Each call reads the current setting, so the values reflect the clicks made above.
        assertFalse(viewer.isVideoAutoPlay());
        assertTrue(viewer.isVideoMuted());
        assertFalse(viewer.isVideoLoop());
        clickRow(fragment, R.string.pref_video_loop_play);
        // The same view model reports the change at once, so nothing is cached when it is
        // constructed.
        assertTrue(viewer.isVideoLoop());
    }

    @Test
    public void clearingTheThumbnailCacheEmptiesIt() {
        ThumbnailsViewModel thumbnails = new ThumbnailsViewModel();
        // The grid's thumbnails fill the cache.
        Screens.openMain();
        // The main grid loads thumbnails asynchronously, so the test polls until the cache is not
        // empty. Otherwise clearing an empty cache would prove nothing.
        Screens.waitFor(() -> thumbnails.getCacheSize() > 0);

        PreferenceFragment fragment = open(SettingsActivity.newIntent(TestGalleryApp.get()));
        Preference row = clickRow(fragment, R.string.settings_key_clear_cache);
        // The thumbnail state turning FALSE marks the end of clearing; the size is read only after
        // that.
        Screens.waitFor(() -> Boolean.FALSE.equals(thumbnails.getThumbnailState().getValue()));
        assertEquals(0, thumbnails.getCacheSize());
        // The row's summary is refreshed from the new size of 0 bytes.
        assertEquals("Thumbnails take 0 B", row.getSummary().toString());
    }

    @Test
    public void manageHiddenAlbumsOpensTheHiddenAlbums() {
        PreferenceFragment fragment = open(SettingsActivity.newIntent(TestGalleryApp.get()));
        clickRow(fragment, R.string.settings_key_hidden_albums);

        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(HiddenAlbumsActivity.class.getName(), next.getComponent().getClassName());
        // The row starts exactly one screen.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        // Building the hidden albums screen from that intent checks it opens without error.
        Robolectric.buildActivity(HiddenAlbumsActivity.class, next).setup();
    }
}
