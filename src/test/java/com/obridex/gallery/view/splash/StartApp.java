/*
 * Prints a text report of what a launched app shows, rather than asserting anything. App adds five
 * dated media files in two folders. start launches MainActivity, waits for the grid to finish
 * loading, and walks Screens.rows. Each header row opens a group, each item-kind row is appended
 * to the open group, and the album row is printed on its own line. It then switches to the albums
 * tab, waits for that list to fill, and prints each album with its photo and video counts, read
 * through text.
 */
package com.obridex.gallery.view.splash;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The README's start command: starts the app from its launcher with the storage permission
 * granted and a few media files, and prints the screen it reaches and what that screen shows.
 * Its name matches none of Surefire's test patterns, so a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class, qualifiers = "w411dp-h891dp")
public class StartApp {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/IMG_0412.jpg", time(2020, Calendar.MARCH, 12));
            media.video("DCIM/Camera/VID_0410.mp4", time(2020, Calendar.MARCH, 10));
            media.photo("DCIM/Camera/IMG_0317.jpg", time(2020, Calendar.FEBRUARY, 17));
            media.photo("Pictures/Trip/beach.jpg", time(2019, Calendar.JULY, 2));
            media.gif("Pictures/Trip/waves.gif", time(2019, Calendar.JULY, 1));
        }

        private static long time(int year, int month, int day) {
            // Noon local time in the default zone on the given day. month is the zero-based
            // Calendar constant.
            return new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis();
        }
    }

    @Test
    public void start() {
        MainActivity main = Screens.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The grid's first row, the recent albums, shows at once; its names and the media follow
        // their loads.
        Screens.waitFor(() -> Screens.rows(grid).size() > 1 && !Screens.rows(grid).get(0).equals("albums: "));
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        StringBuilder out = new StringBuilder("\nScreen: " + main.getClass().getName() + "\n");
        out.append("Title: ").append(main.getSupportActionBar().getTitle()).append('\n');
        out.append("Tab: ").append(tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle()).append('\n');
        // Stays null until the first header. The loop relies on the grid putting a header before
        // any item row, so the kind branch has a group to add to.
        StringBuilder group = null;
        for (String row : Screens.rows(grid)) {
            if (row.startsWith("albums: ")) {
                // 8 is the length of the "albums: " prefix, so only the comma-separated album
                // names are kept.
                out.append("  Recent albums: ").append(row.substring(8)).append('\n');
            } else if (row.equals("photo") || row.equals("video") || row.equals("gif")) {
                // The first kind after a header follows the colon with a space, and later ones
                // follow a comma. For example, a header row H followed by a photo and then a video
                // gives "  H: photo, video".
                group.append(group.charAt(group.length() - 1) == ':' ? " " : ", ").append(row);
            } else {
                // Any other row is a new header, so the previous group is written out before it is
                // replaced.
                if (group != null) {
                    out.append(group).append('\n');
                }
                group = new StringBuilder("  " + row + ":");
            }
        }
        // The last group has no header after it to flush it, so it is written out here.
        if (group != null) {
            out.append(group).append('\n');
        }

        main.findViewById(R.id.action_content_albums).performClick();
        // Lets the tab switch take effect before the list is looked up again by the same id.
        Screens.settle();
        RecyclerView albums = main.findViewById(R.id.recyclerView);
        // The albums load in the background, so the test waits for the first row to be laid out.
        Screens.waitFor(() -> albums.getChildCount() > 0);
        out.append("Tab: ").append(tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle()).append('\n');
        // Only the rows laid out on screen are printed.
        for (int i = 0; i < albums.getChildCount(); i++) {
            View album = albums.getChildAt(i);
            out.append("  ").append(text(album, R.id.text_view_album))
                    .append(" (photos ").append(text(album, R.id.text_view_photo_count))
                    .append(", videos ").append(text(album, R.id.text_view_video_count)).append(")\n");
        }
        System.out.print(out);
    }

    private static String text(View parent, int id) {
        TextView text = parent.findViewById(id);
        // A hidden count view reads as 0, so an album with no videos prints "videos 0".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "0";
    }
}
