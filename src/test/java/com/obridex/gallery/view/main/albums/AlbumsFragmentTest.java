/*
 * Robolectric tests of the Albums tab's per-album popup menu. Each test opens the main screen
 * straight onto the Albums tab, picks a menu item on one album tile, confirms its dialog, and then
 * polls until the album list changes. tiles and albums read the tab's grid again on every call and
 * return empty while the tab is not showing, so TestGalleryApp.idleUntil can poll them. A hidden
 * album is restored through HiddenAlbumsActivity, and the delete test first fills the album with
 * the move picker that AlbumPickerDialogTest drives.
 */
package com.obridex.gallery.view.main.albums;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.view.albums.hidden.HiddenAlbumsActivity;
import com.obridex.gallery.view.albums.picker.AlbumPickerDialogTest;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.MediaActivity;
import com.obridex.gallery.view.main.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// Hide, unhide, pin and delete albums from the Albums tab's popup menu and dialogs (AlbumsTabTest
// shows a hidden album again with show-hidden).
@RunWith(RobolectricTestRunner.class)
@Config(application = AlbumsFragmentTest.App.class)
public class AlbumsFragmentTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            // Two Beach photos and one Zoo photo give two albums, Beach listed before Zoo.
            media.photo("Pictures/Beach/a.jpg", 1000);
            media.photo("Pictures/Beach/b.jpg", 2000);
            media.photo("Pictures/Zoo/z.jpg", 3000);
        }
    }

    /**
     * Kept so a test can stop the main screen and later restart it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openAlbumsTab() {
        controller = Screens.openMain();
        main = controller.get();
        main.findViewById(R.id.action_content_albums).performClick();
        // Both albums must be listed before any test touches a tile.
        TestGalleryApp.idleUntil(() -> albums().size() == 2);
    }

    private List<View> tiles() {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        List<View> tiles = new ArrayList<>();
        // While the tab is being switched or has no view yet, an empty list is returned, so
        // pollers just read false.
        if (!(tab instanceof AlbumsFragment) || tab.getView() == null) {
            return tiles;
        }
        RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(grid.getChildAt(i));
        }
        return tiles;
    }

    private List<String> albums() {
        List<String> names = new ArrayList<>();
        for (View tile : tiles()) {
            names.add(((TextView) tile.findViewById(R.id.text_view_album)).getText().toString());
        }
        return names;
    }

    private void popup(String album, int item) {
        // A missing name gives index -1, which makes get throw.
        popup(tiles().get(albums().indexOf(album)), item);
    }

    /** Picks an item of the album tile's popup menu, then presses OK on the dialog it opens, if any. */
    static void popup(View tile, int item) {
        tile.findViewById(R.id.overflow_container).performClick();
        // The dialog from before the menu action is remembered so that a dialog left over from an
        // earlier step is never confirmed again.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Items that open no dialog, or only a dialog that is not an AlertDialog, are not
        // confirmed.
        if (dialog != before && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling runs the work that the action or its confirmation posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHiddenAlbumLeavesTheListUntilUnhiddenInHiddenAlbums() {
        // On a shown album this item hides it.
        popup("Zoo", R.id.action_album_visible);
        TestGalleryApp.idleUntil(() -> albums().size() == 1);
        // The main screen is paused and stopped as if the hidden-albums screen covered it; the
        // restart at the end brings it back so that it reloads.
        controller.pause().stop();

        HiddenAlbumsActivity hidden = Robolectric.setupActivity(HiddenAlbumsActivity.class);
        RecyclerView list = hidden.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // Tapping a hidden album asks whether to unhide it, and OK confirms, which takes it off
        // the list.
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());

        controller.restart().resume();
        TestGalleryApp.idleUntil(() -> albums().size() == 2);
        // Zoo returns after Beach, in the order it had before it was hidden.
        assertEquals(Arrays.asList("Beach", "Zoo"), albums());
    }

    @Test
    public void aPinnedAlbumIsListedFirst() {
        popup("Zoo", R.id.action_pin_album);
        // Pinning moves Zoo ahead of Beach and shows the pin mark on its tile.
        TestGalleryApp.idleUntil(() -> albums().indexOf("Zoo") == 0);
        assertEquals(Arrays.asList("Zoo", "Beach"), albums());
        assertEquals(View.VISIBLE, tiles().get(0).findViewById(R.id.image_view_pin).getVisibility());
    }

    /** Opens the album's screen from its tile, selects a photo and opens the move picker. */
    private Dialog movePicker(String album) {
        tiles().get(albums().indexOf(album)).performClick();
        // The album screen is built from the intent that the tile tap started.
        MediaActivity screen = Robolectric.buildActivity(MediaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Long-pressing the first thumbnail selects it so the move button has something to move.
        AlbumPickerDialogTest.thumbs(screen).get(0).performLongClick();
        return AlbumPickerDialogTest.organise(screen, R.id.button_move);
    }

    @Test
    public void aDeletedAlbumLosesItsFilesItsFolderAndItsShortcuts() {
        File zoo = new File(TestGalleryApp.volume(), "Pictures/Zoo");
        AlbumPickerDialogTest.pickAlbum(movePicker("Beach"), "Zoo", R.id.button_move);
        // The move is done when Zoo holds z.jpg plus the moved photo.
        TestGalleryApp.idleUntil(() -> zoo.list().length == 2);

        popup("Zoo", R.id.action_delete_album);
        TestGalleryApp.idleUntil(() -> albums().size() == 1);
        // The folder itself is removed, not just emptied, while Beach keeps the photo that was not
        // moved.
        assertFalse(zoo.exists());
        assertEquals(Arrays.asList("Beach"), albums());
        assertEquals(1, new File(TestGalleryApp.volume(), "Pictures/Beach").list().length);
        // Neither the album nor the move shortcut to it is offered any more.
        assertNull(AlbumPickerDialogTest.row(movePicker("Beach"), "Zoo"));
    }
}
