/*
 * Helpers shared by the screen tests. They start activities through Robolectric, then pump the
 * main looper in rounds until the UI shows what a test expects. Each round advances the looper
 * clock by 250 ms and then sleeps 20 ms of real time so the app's worker threads can post their
 * results. settle always runs 12 rounds, while waitFor and assertShows stop as soon as their
 * condition holds. rows and texts turn what a RecyclerView has laid out into plain strings for
 * tests to compare.
 */
package com.obridex.gallery.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.view.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way a user starts it and reads what its screens show. The app loads media on
 * background threads, so the main looper (and its clock) is run while they work.
 */
public final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** Runs the main looper for a few seconds of its clock, giving the workers time to post. */
    public static void settle() {
        // The condition is never true, so all 12 rounds run: 12 × 250 ms = 3 s of looper clock.
        waitFor(() -> false, 12);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of 20 ms real sleep is about 30 s of wall time, the limit the comment gives;
        // the looper clock moves 375 s in that span.
        if (!waitFor(condition, 1500)) {
            throw new AssertionError("the app never got there");
        }
    }

    /**
     * Returns as soon as a round ends with the condition true. The final check after the loop also
     * catches a change made during the last sleep.
     */
    private static boolean waitFor(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Runs every task already posted plus delayed ones that fall due within the next 250
            // ms of the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives the worker threads time to run, since idleFor only runs the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so that the helpers need not declare it.
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits until the screen shows what is expected; fails with the difference if it never does. */
    public static <T> void assertShows(T expected, Supplier<T> actual) {
        // The wait's result is ignored; on timeout the assertEquals reports expected against
        // actual. The supplier is called again, so it must give the same answer on a repeat call.
        waitFor(() -> expected.equals(actual.get()), 1500);
        assertEquals(expected, actual.get());
    }

    /** Waits until the grid shows these rows (see rows). */
    public static void assertRows(RecyclerView grid, String... expected) {
        assertShows(Arrays.asList(expected), () -> rows(grid));
    }

    /** Starts the launcher with the given intent and lets it run until it has done its part. */
    public static ActivityController<SplashActivity> splash(Intent intent) {
        // setup takes the launcher through create, start and resume before settle lets its workers
        // finish.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        settle();
        return splash;
    }

    /** Starts the app from its launcher and opens the main screen the launcher asks for. */
    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        // peek leaves the started intent queued so the next line can take it;
        // getNextStartedActivity removes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /** Opens the main screen with the intent the launcher starts it with, without the launcher. */
    public static ActivityController<MainActivity> openMain() {
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(TestGalleryApp.get(), false)).setup();
    }

    /** Opens a screen from the intent another screen started, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The rows a grid shows, top to bottom: a recent-albums row as "albums: names", a group header
     * by its title, and a cell as photo, video or gif.
     */
    public static List<String> rows(RecyclerView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // A child is classed by the first of these views it contains: the albums row, then a
            // header, and otherwise a cell.
            RecyclerView albums = child.findViewById(R.id.recycler_view_albums);
            TextView header = child.findViewById(R.id.textView);
            if (albums != null) {
                rows.add("albums: " + String.join(", ", texts(albums, R.id.text_view)));
            } else if (header != null) {
                rows.add(header.getText().toString());
            } else {
                // A visible play icon makes "video", otherwise a visible gif icon makes "gif", and
                // a cell with neither is "photo".
                rows.add(shown(child, R.id.play_icon) ? "video" : shown(child, R.id.gif_icon) ? "gif" : "photo");
            }
        }
        return rows;
    }

    /** The text of the view with this id in each child of the list. */
    public static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without this id are skipped, so the list can be shorter than the child
            // count.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Opens the drawer and taps the row with this title. */
    public static void drawerItem(MainActivity main, int title) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // Settling lets the drawer open and its list lay out before the list is searched.
        settle();
        RecyclerView rows = main.findViewById(R.id.nav_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.text_view);
            // Rows are matched against the string resource, so callers pass a resource id rather
            // than text.
            if (text != null && text.getText().toString().equals(main.getString(title))) {
                rows.getChildAt(i).performClick();
                // Settling after the tap lets whatever the row starts or shows come into place
                // before the caller looks.
                settle();
                return;
            }
        }
        // Only rows that are laid out are searched, so a row scrolled out of the drawer is
        // reported as missing.
        throw new AssertionError("no drawer row " + main.getString(title));
    }

    /** The colour of the screen's window background, which its theme sets. */
    public static int windowBackground(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true follows references through to the final value before data is read.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;
    }

    private static boolean shown(View parent, int id) {
        View view = parent.findViewById(id);
        // A view that is missing counts as not shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
