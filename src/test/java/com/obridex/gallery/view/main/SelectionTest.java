/*
 * Robolectric tests of multi-select on the Media tab. The App puts two photos in one month and one
 * in an earlier month, so the tab shows two date groups below the recent-albums row. The tests
 * long-press cells and tap group headers, then check the selected marks, the action bar that
 * replaces the bottom navigation, and what share and delete do with the selection. App keeps the
 * files it made in fields that tests reach through app() to check them on disk. The last test
 * drives SelectionViewModel directly on a screen that has no toolbar.
 */
package com.obridex.gallery.view.main;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.viewmodel.SelectionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Selecting media on the Media tab, then sharing or deleting the selection.
@RunWith(RobolectricTestRunner.class)
@Config(application = SelectionTest.App.class, qualifiers = "w360dp-h1200dp")
public class SelectionTest {

    public static class App extends TestGalleryApp {
        /**
         * Set in addMedia and read only after the app is set up, which is when they are non-null.
         */
        File beach, dunes, cat;

        @Override
        protected void addMedia(TestMedia media) {
            // beach is newer than dunes, so it comes first in its group and first among the shared
            // URIs.
            beach = media.photo("Pictures/Trip/beach.jpg", new GregorianCalendar(2020, Calendar.MARCH, 12).getTimeInMillis());
            dunes = media.photo("Pictures/Trip/dunes.jpg", new GregorianCalendar(2020, Calendar.MARCH, 10).getTimeInMillis());
            cat = media.photo("DCIM/Camera/cat.jpg", new GregorianCalendar(2019, Calendar.JULY, 1).getTimeInMillis());
        }
    }

    private static App app() {
        return (App) TestGalleryApp.get();
    }

    /** The Media tab once it shows its rows: 0 recent albums, 1 "Mar 2020", 2 beach, 3 dunes, 4 "Jul 2019", 5 cat. */
    private static MainActivity mediaTab() {
        // assertRows waits until these rows are laid out, so callers can index into them
        // afterwards.
        MainActivity main = Screens.launch();
        Screens.assertRows(main.findViewById(R.id.recyclerView),
                "albums: Camera, Trip", "Mar 2020", "photo", "photo", "Jul 2019", "photo");
        return main;
    }

    /**
     * The index is a child position in the layout; it matches mediaTab's numbering because the
     * tall screen lays out every row.
     */
    private static View row(MainActivity main, int index) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void longPressSelectsAndAHeaderTogglesItsGroup() {
        MainActivity main = mediaTab();
        // A long press on beach starts selection mode with only that photo selected.
        row(main, 2).findViewById(R.id.image_view).performLongClick();
        Screens.settle();
        assertTrue(shown(row(main, 2).findViewById(R.id.selected_icon)));
        assertFalse(shown(row(main, 3).findViewById(R.id.selected_icon)));
        assertTrue(shown(main.findViewById(R.id.organise_action_bar)));
        assertFalse(shown(main.findViewById(R.id.bottom_navigation)));

        // Tapping the header of a partly selected group selects the rest of that group only: dunes
        // gets a mark and the header box is checked, while cat is left alone.
        row(main, 1).findViewById(R.id.textView).performClick();
        Screens.settle();
        assertTrue(shown(row(main, 3).findViewById(R.id.selected_icon)));
        assertTrue(((CheckBox) row(main, 1).findViewById(R.id.checkBox)).isChecked());
        assertFalse(shown(row(main, 5).findViewById(R.id.selected_icon)));

        // A second tap clears the group, which ends selection mode.
        row(main, 1).findViewById(R.id.textView).performClick();
        Screens.settle();
        assertFalse(shown(row(main, 2).findViewById(R.id.selected_icon)));
        // Once the selection is empty, the bottom navigation comes back.
        assertTrue(shown(main.findViewById(R.id.bottom_navigation)));
    }

    @Test
    public void shareSendsTheSelectedUris() {
        // Another app that takes several images.
        TestGalleryApp.installApp(Intent.ACTION_SEND_MULTIPLE, "image/*", null);

        MainActivity main = mediaTab();
        // One header tap selects both photos of the group without any long press first.
        row(main, 1).findViewById(R.id.textView).performClick();
        Screens.settle();
        // Looked up from the window's decor view, which covers the whole window's tree.
        View share = main.getWindow().getDecorView().findViewById(R.id.action_share);
        share.performClick();

        // Share starts a chooser for a result; the send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The URIs follow grid order: beach, then dunes.
        assertEquals(Arrays.asList(app().media().uriOf(app().beach), app().media().uriOf(app().dunes)), uris);
    }

    @Test
    public void confirmedDeleteRemovesTheFiles() {
        MainActivity main = mediaTab();
        // Two cells in different groups are selected; the second long press adds to the selection.
        row(main, 2).findViewById(R.id.image_view).performLongClick();
        row(main, 5).findViewById(R.id.image_view).performLongClick();
        Screens.settle();
        main.findViewById(R.id.button_delete).performClick();
        // The latest dialog is the delete confirmation, and its positive button confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting takes place off the main thread, so the test waits for both files to disappear
        // from disk.
        Screens.waitFor(() -> !app().beach.exists() && !app().cat.exists());

        assertTrue(app().dunes.exists());
        // Below the recent albums, only the kept photo is left.
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // subList from 1 skips the albums row. The older group's header is gone because its only
        // photo was deleted.
        Screens.assertShows(Arrays.asList("Mar 2020", "photo"), () -> Screens.rows(grid).subList(1, grid.getChildCount()));
    }

    /** A selection screen whose layout has no toolbar. */
    public static class NoToolbarScreen extends SelectionActivity {
    }

    @Test
    public void aScreenWithoutAToolbarKeepsTheSelection() {
        // setupActivity takes the screen through create, start and resume.
        NoToolbarScreen screen = Robolectric.setupActivity(NoToolbarScreen.class);
        SelectionViewModel selection = ViewModelProviders.of(screen).get(SelectionViewModel.class);
        Media photo = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        selection.toggleSelection(photo);
        // Running the posted tasks lets anything that reacts to the change finish before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, selection.getSelectionCount());
    }
}
