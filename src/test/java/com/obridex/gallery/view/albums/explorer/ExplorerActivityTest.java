/*
 * Opens ExplorerActivity with album creation allowed and drives it through its folder list, menu
 * and dialogs. clickFolder, which the picker tests also use, finds a list row by its label and
 * clicks it. It idles the main looper before the search so rows are bound, and after the click so
 * it is handled. The tests check two things. A folder made from the add menu is created on disk
 * and then opened. The done action refuses a folder holding a file, or one already an album, with
 * an alert and without finishing.
 */
package com.obridex.gallery.view.albums.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.model.AlbumSortOrder;
import com.obridex.gallery.viewmodel.AlbumViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The explorer as the picker and the Albums tab open it: allowed to create albums.
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.OnePhoto.class)
public class ExplorerActivityTest {

    private ExplorerActivity explorer;

    @Before
    public void openExplorer() {
        Intent intent = new Intent(TestGalleryApp.get(), ExplorerActivity.class)
                .putExtra(ExplorerActivity.EXTRA_ALLOW_CREATE_ALBUM, true);
        explorer = Robolectric.buildActivity(ExplorerActivity.class, intent).setup().get();
    }

    /** Opens the folder the explorer lists under this name. */
    public static void clickFolder(Activity explorer, String name) {
        RecyclerView folders = explorer.findViewById(R.id.recycler_view);
        // Only rows currently attached to the RecyclerView are searched, and they exist only after
        // pending main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView label = folders.getChildAt(i).findViewById(R.id.text_view);
            if (name.contentEquals(label.getText())) {
                folders.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label that is not listed fails the test here instead of clicking nothing.
        throw new AssertionError("no folder " + name);
    }

    private String breadcrumb() {
        return ((TextView) explorer.findViewById(R.id.text_view_breadcrumb)).getText().toString();
    }

    private String alert() {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is read after idling, so an alert shown by posted work is the one
        // checked.
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewSubFolderIsCreatedAndOpened() {
        clickFolder(explorer, "DCIM");
        shadowOf(explorer).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) explorer.getSupportFragmentManager()
                .findFragmentByTag("dialog_create_folder")).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Trips");
        dialog.findViewById(R.id.button_ok).performClick();
        // The breadcrumb ends in /Trips only once the folder has been made and opened, so the disk
        // check comes after creation.
        TestGalleryApp.idleUntil(() -> breadcrumb().endsWith("/Trips"));

        assertTrue(new File(TestGalleryApp.volume(), "DCIM/Trips").isDirectory());
        assertTrue(breadcrumb(), breadcrumb().endsWith("/DCIM/Trips"));
    }

    @Test
    public void aFolderThatIsNotEmptyOrAlreadyAnAlbumIsRefused() throws Exception {
        File notes = new File(TestGalleryApp.volume(), "DCIM/Notes");
        notes.mkdirs();
        new FileOutputStream(new File(notes, "todo.txt")).close();

        clickFolder(explorer, "DCIM");
        clickFolder(explorer, "Notes");
        shadowOf(explorer).clickMenuItem(R.id.action_done);
        assertEquals("Only an empty folder can become a new album.", alert());

        // Camera is an album once the app's first sync has ended.
        boolean[] synced = {false};
        // The test waits for the sorted-album callback before choosing Camera; the NAME order and
        // false flag only shape that request.
        ViewModelProviders.of(explorer).get(AlbumViewModel.class).getSortedAlbums(
                new AlbumSortOrder(AlbumSortOrder.AlbumSortField.NAME, false), albums -> synced[0] = true);
        TestGalleryApp.idleUntil(() -> synced[0]);
        // Back leaves Notes for DCIM, where Camera is listed.
        explorer.onBackPressed();
        clickFolder(explorer, "Camera");
        shadowOf(explorer).clickMenuItem(R.id.action_done);
        assertEquals("This folder is already an album.", alert());
        // A refused choice leaves the explorer open.
        assertFalse(explorer.isFinishing());
    }
}
