/*
 * Robolectric tests of the Media tab grid. Each test app seeds files through addMedia before
 * MainActivity starts, and the tests change grid options through menu items and the sort dialog.
 * Screens.settle runs pending work between an action and its check. Screens.assertRows then
 * compares the grid's rows, in order, with labels such as the albums row, date headers and media
 * types. Columns and grid position are read straight from the RecyclerView's layout manager.
 */
package com.obridex.gallery.view.main.stream;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The grid options of the Media tab (columns, sort and grouping, type filter) and its place when
// the screen is recreated.
@RunWith(RobolectricTestRunner.class)
@Config(application = MediaTabTest.App.class, qualifiers = "w360dp-h1200dp")
public class MediaTabTest {

    /**
     * Seeds three files across two folders and two years: beach.jpg in Pictures/Trip on 10 March
     * 2020, clip.mp4 in DCIM/Camera on 12 March 2020, and cat.gif in DCIM/Camera on 1 July 2019.
     * GregorianCalendar months are zero-based, so the Calendar constants are used, and times are
     * in the default time zone.
     */
    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("Pictures/Trip/beach.jpg", new GregorianCalendar(2020, Calendar.MARCH, 10).getTimeInMillis());
            media.video("DCIM/Camera/clip.mp4", new GregorianCalendar(2020, Calendar.MARCH, 12).getTimeInMillis());
            media.gif("DCIM/Camera/cat.gif", new GregorianCalendar(2019, Calendar.JULY, 1).getTimeInMillis());
        }
    }

    /** Thirty photos, more than one screen of the grid holds. */
    public static class ManyPhotos extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            // Photo i is dated March (1 + i), 2020. For example, i = 0 gives 1 March and i = 29
            // gives 30 March, so all thirty fall in one month.
            for (int i = 0; i < 30; i++) {
                media.photo("DCIM/Camera/" + i + ".jpg", new GregorianCalendar(2020, Calendar.MARCH, 1 + i).getTimeInMillis());
            }
        }
    }

    /**
     * The column count is the span count of the grid's GridLayoutManager; the cast fails if the
     * grid uses another layout manager.
     */
    private static int columns(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    @Test
    public void columnsMenuSetsTheGridColumnsAndTheNextStartKeepsThem() {
        MainActivity main = Screens.launch();
        // Portrait starts at the portrait default.
        assertEquals(4, columns(main));
        shadowOf(main).clickMenuItem(R.id.action_columns_3);
        assertEquals(3, columns(main));

        // A fresh launch still shows 3 columns, so the menu choice was stored and not just applied
        // to the live grid.
        assertEquals(3, columns(Screens.launch()));
    }

    @Test
    public void sortDialogRegroupsByYearOldestFirst() {
        MainActivity main = Screens.launch();
        shadowOf(main).clickMenuItem(R.id.action_sort);
        Screens.settle();
        // The sort dialog is found by the tag it was shown under, after settle lets the fragment
        // transaction run.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog-sort-options");
        dialog.getView().findViewById(R.id.radio_button_year).performClick();
        // The up button orders oldest first, applied together with the year grouping just
        // selected.
        dialog.getView().findViewById(R.id.button_up).performClick();
        Screens.settle();

        // With year grouping and oldest first, the 2019 gif comes first. Inside 2020 the photo of
        // 10 March precedes the video of 12 March. The albums row stays on top and lists both
        // folder names.
        Screens.assertRows(main.findViewById(R.id.recyclerView),
                "albums: Camera, Trip", "2019", "gif", "2020", "photo", "video");
    }

    @Test
    public void typeFilterShowsOnlyVideos() {
        MainActivity main = Screens.launch();
        shadowOf(main).clickMenuItem(R.id.action_filter_videos);
        Screens.settle();

        // Filtering leaves only the video under its default month header "Mar 2020". The albums
        // row still names both albums, so the filter applies to the grid items only.
        Screens.assertRows(main.findViewById(R.id.recyclerView), "albums: Camera, Trip", "Mar 2020", "video");
    }

    @Test
    @Config(application = ManyPhotos.class, qualifiers = "w360dp-h640dp")
    public void aRecreatedScreenKeepsTheGridWhereItWas() {
        ActivityController<MainActivity> controller = Screens.openMain();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
        // 32 rows: the albums row, the single "Mar 2020" header and the 30 photos. Waiting for
        // this count ensures everything is loaded before scrolling.
        Screens.waitFor(() -> grid.getAdapter().getItemCount() == 32);
        grid.scrollToPosition(31);
        Screens.settle();
        int first = ((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        // A first visible position above 0 shows the scroll took effect; otherwise the check after
        // recreating would prove nothing.
        assertTrue(first > 0);

        controller.recreate();
        Screens.settle();
        RecyclerView recreated = controller.get().findViewById(R.id.recyclerView);
        // The recreated activity has a new RecyclerView, so matching first positions show the
        // scroll state was saved and restored.
        assertEquals(first, ((LinearLayoutManager) recreated.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
