/*
 * Robolectric tests of the Albums tab and the screens it leads to. The App puts two photos and a
 * video in a Camera folder, all in one month, and a single photo in a Trip folder 400 days
 * earlier, so the tab lists "Camera 2 1" and "Trip 1 0". albumsTab launches through the splash
 * screen, switches to the tab and waits for that listing, and albums flattens each row into one
 * string for comparison. The tests cover the list/grid toggle, hiding and show-hidden, opening an
 * album, and the favourites screen reached from the drawer.
 */
package com.obridex.gallery.view.main.albums;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.MediaActivity;
import com.obridex.gallery.view.main.Screens;
import com.obridex.gallery.viewmodel.MediaViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The Albums tab, and the album and favourites screens it leads to.
@RunWith(RobolectricTestRunner.class)
@Config(application = AlbumsTabTest.App.class, qualifiers = "w360dp-h1200dp")
public class AlbumsTabTest {

    /**
     * Midnight local time on that calendar day; the other media are placed at offsets before it.
     */
    private static final long MARCH_2020 = new GregorianCalendar(2020, Calendar.MARCH, 10).getTimeInMillis();

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/cat.jpg", MARCH_2020);
            // One and two hours earlier still fall in the same month, so all three Camera items
            // share one header.
            media.photo("DCIM/Camera/dog.jpg", MARCH_2020 - 3600000L);
            media.video("DCIM/Camera/clip.mp4", MARCH_2020 - 7200000L);
            // 400 days of 86,400,000 ms each puts this photo in a different month, which makes a
            // second group.
            media.photo("Pictures/Trip/beach.jpg", MARCH_2020 - 86400000L * 400);
        }
    }

    /** The Albums tab, once it lists the albums with their photo and video counts. */
    private static MainActivity albumsTab() {
        MainActivity main = Screens.launch();
        main.findViewById(R.id.action_content_albums).performClick();
        Screens.assertShows(Arrays.asList("Camera 2 1", "Trip 1 0"), () -> albums(main));
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /** Each album as "name photos videos", with "hidden" when it bears that mark. */
    private static List<String> albums(MainActivity main) {
        List<String> albums = new ArrayList<>();
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Builds, for example, "Camera" + " 2" + " 1" into "Camera 2 1", with " hidden" added
            // when the hidden mark shows.
            albums.add(((TextView) row.findViewById(R.id.text_view_album)).getText()
                    + count(row, R.id.text_view_photo_count) + count(row, R.id.text_view_video_count)
                    + (row.findViewById(R.id.image_view_hidden).getVisibility() == View.VISIBLE ? " hidden" : ""));
        }
        return albums;
    }

    private static String count(View row, int id) {
        TextView count = row.findViewById(id);
        // A count view that is not visible reads as " 0", so an album with no videos compares the
        // same whether that count is hidden or shows zero.
        return count.getVisibility() == View.VISIBLE ? " " + count.getText() : " 0";
    }

    @Test
    public void albumsShowTheirCountsInAListOrAGrid() {
        MainActivity main = albumsTab();
        assertEquals("Albums", main.getSupportActionBar().getTitle());
        // The list rows carry the folder the album lives in.
        assertTrue(((TextView) list(main).getChildAt(0).findViewById(R.id.text_view_album_path)).getText()
                .toString().endsWith("/DCIM"));

        // The view-mode item switches the list to a grid, and grid tiles have no path view, which
        // the last check shows.
        shadowOf(main).clickMenuItem(R.id.action_albums_view_mode);
        Screens.settle();
        assertTrue(list(main).getLayoutManager() instanceof GridLayoutManager);
        Screens.assertShows(Arrays.asList("Camera 2 1", "Trip 1 0"), () -> albums(main));
        assertEquals(null, list(main).getChildAt(0).findViewById(R.id.text_view_album_path));
    }

    @Test
    public void showHiddenBringsBackAHiddenAlbum() {
        MainActivity main = albumsTab();
        // Child 1 is Trip, the order albumsTab waited for; popup confirms the hide dialog.
        AlbumsFragmentTest.popup(list(main).getChildAt(1), R.id.action_album_visible);
        Screens.assertShows(Arrays.asList("Camera 2 1"), () -> albums(main));

        // Show-hidden brings Trip back and marks it as hidden.
        shadowOf(main).clickMenuItem(R.id.action_hidden_albums_visibility);
        Screens.assertShows(Arrays.asList("Camera 2 1", "Trip 1 0 hidden"), () -> albums(main));
    }

    @Test
    public void tappingAnAlbumOpensItsMedia() {
        MainActivity main = albumsTab();
        list(main).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MediaActivity album = Screens.open(MediaActivity.class, intent);

        assertEquals("Camera", album.getSupportActionBar().getTitle());
        // Newest first: cat, then dog, then the video.
        Screens.assertRows(album.findViewById(R.id.recyclerView), "Mar 2020", "photo", "photo", "video");
    }

    @Test
    public void favouritesFromTheDrawerShowTheFavedMedia() {
        // The video is faved the way the viewer faves it, through the media view model.
        MainActivity main = Screens.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        Screens.assertRows(grid, "albums: Camera, Trip", "Mar 2020", "photo", "photo", "video", "Feb 2019", "photo");
        // Child 4 is the video. Long-pressing it selects it only so the test can get its Media
        // object from the selection model.
        grid.getChildAt(4).findViewById(R.id.image_view).performLongClick();
        SelectionViewModel selection = ViewModelProviders.of(main).get(SelectionViewModel.class);
        Media clip = selection.getSelectedMedia().get(0);
        // Clearing the selection ends selection mode before the drawer is used.
        selection.clearSelection();
        ViewModelProviders.of(main).get(MediaViewModel.class).setFavourite(clip, true);

        Screens.drawerItem(main, R.string.nav_faves);
        MediaActivity faves = Screens.open(MediaActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.nav_faves), faves.getSupportActionBar().getTitle());
        // Only the video was faved, so the favourites screen shows it alone under its month.
        Screens.assertRows(faves.findViewById(R.id.recyclerView), "Mar 2020", "video");
    }
}
