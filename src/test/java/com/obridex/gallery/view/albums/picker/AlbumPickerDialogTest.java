/*
 * Drives copy and move from an album screen into another album through the album picker. Camera
 * holds a.jpg and b.jpg, and Pictures/Target holds t.jpg. The static helpers chain in the order a
 * user acts, and other test classes reuse them. A user opens the album screen, waits for
 * thumbnails, selects, presses an organise button, waits for the picker, then picks a row and
 * confirms. The tests check files on disk, album photo counts, the shortcut the picker shows after
 * an operation, refusals shown as toasts, and a new album chosen in the explorer.
 */
package com.obridex.gallery.view.albums.picker;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.view.albums.explorer.ExplorerActivity;
import com.obridex.gallery.view.albums.explorer.ExplorerActivityTest;
import com.obridex.gallery.view.main.MediaActivity;
import com.obridex.gallery.viewmodel.AlbumViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Copy and move from the selection of an album screen into another album, through the picker.
@RunWith(RobolectricTestRunner.class)
@Config(application = AlbumPickerDialogTest.App.class)
public class AlbumPickerDialogTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/a.jpg", 1000);
            media.photo("DCIM/Camera/b.jpg", 2000);
            media.photo("Pictures/Target/t.jpg", 3000);
        }
    }

    private final File camera = new File(TestGalleryApp.volume(), "DCIM/Camera");
    /**
     * Target already holds t.jpg, so its photo count starts at 1.
     */
    private final File target = new File(TestGalleryApp.volume(), "Pictures/Target");
    /**
     * pickFromCamera and pickFromTarget set it, and photoCount reads the view model of whichever
     * album screen was opened last.
     */
    private MediaActivity activity;

    /** Opens the album's screen, as its tile does. */
    public static MediaActivity openAlbum(File folder) {
        // The intent carries the album uri from GalleryUri.Builder and the folder name as title;
        // the false flag is passed as it stands.
        Intent intent = MediaActivity.createIntent(TestGalleryApp.get(),
                new GalleryUri.Builder(new Album(folder.getPath(), folder.getName())).build().getUri(), folder.getName(), false);
        return Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
    }

    /** The thumbnails of an album screen, once it shows its media. */
    public static List<View> thumbs(MediaActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<View> thumbs = new ArrayList<>();
        // The wait ends at two or more grid children, and only children with an image_view count
        // as thumbnails.
        TestGalleryApp.idleUntil(() -> grid.getChildCount() > 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View thumb = grid.getChildAt(i).findViewById(R.id.image_view);
            if (thumb != null) {
                thumbs.add(thumb);
            }
        }
        return thumbs;
    }

    /**
     * Opens the album holding two photos and selects both: a long click starts the selection, a
     * click adds to it.
     */
    public static MediaActivity selectBoth(File folder) {
        MediaActivity activity = openAlbum(folder);
        List<View> thumbs = thumbs(activity);
        assertEquals(2, thumbs.size());
        thumbs.get(0).performLongClick();
        thumbs.get(1).performClick();
        // Idling runs the work the clicks posted before the caller presses the organise bar.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the Camera album, selects all its photos and presses the organise bar's button. */
    private Dialog pickFromCamera(int organiseButton) {
        activity = selectBoth(camera);
        return organise(activity, organiseButton);
    }

    /** Presses the organise bar's button and returns the album picker once it lists the albums. */
    public static Dialog organise(MediaActivity activity, int organiseButton) {
        activity.findViewById(R.id.organise_action_bar).findViewById(organiseButton).performClick();
        AlbumPickerDialog[] picker = new AlbumPickerDialog[1];
        // The wait needs the fragment found by its tag and more than two rows listed. The one-slot
        // array carries the picker out of the lambda, which cannot assign a local.
        TestGalleryApp.idleUntil(() -> (picker[0] = (AlbumPickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("album-picker-dialog")) != null && rows(picker[0].getDialog()).size() > 2);
        return picker[0].getDialog();
    }

    /**
     * Only attached children are returned, so a row scrolled out of view is not found.
     */
    private static List<View> rows(Dialog picker) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The picker row whose album label reads name: an album row or a shortcut row; null if none. */
    public static View row(Dialog picker, String name) {
        for (View row : rows(picker)) {
            TextView label = row.findViewById(R.id.text_view);
            TextView shortcut = row.findViewById(R.id.text_view_album);
            // Album rows show the name in text_view, shortcut rows in text_view_album, so either
            // label matches.
            if ((label != null && name.contentEquals(label.getText()))
                    || (shortcut != null && name.contentEquals(shortcut.getText()))) {
                return row;
            }
        }
        return null;
    }

    /** Picks the album in the picker and presses the picker's button. */
    public static void pickAlbum(Dialog picker, String name, int button) {
        // The row is looked up again after the wait because the wait does not keep its result.
        TestGalleryApp.idleUntil(() -> row(picker, name) != null);
        row(picker, name).performClick();
        picker.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int photoCount(File folder) {
        AlbumViewModel albums = ViewModelProviders.of(activity).get(AlbumViewModel.class);
        // Counts come from AlbumViewModel, not the disk, so waits on them end only once the app
        // has taken in the changed media.
        return albums.getAlbumStat(new Album(folder.getPath(), folder.getName())).getPhotoCount();
    }

    private String shortcutOperation(Dialog picker, String album) {
        View row = row(picker, album);
        // Returns null when either the row or its operation label is absent, so an album with no
        // shortcut reads null.
        TextView operation = row == null ? null : row.findViewById(R.id.text_view_operation);
        return operation == null ? null : operation.getText().toString();
    }

    @Test
    public void copyPutsBothPhotosIntoTheAlbumAndAddsACopyShortcut() {
        Dialog picker = pickFromCamera(R.id.button_copy);
        assertEquals(1, photoCount(target));
        pickAlbum(picker, "Target", R.id.button_copy);
        // 1 photo already there plus 2 copied gives 3.
        TestGalleryApp.idleUntil(() -> photoCount(target) == 3);

        assertTrue(new File(target, "a.jpg").isFile());
        assertTrue(new File(target, "b.jpg").isFile());
        assertTrue(new File(camera, "a.jpg").isFile());
        assertEquals(3, photoCount(target));
        assertEquals(2, photoCount(camera));

        // A new selection lets the organise bar open the picker again, where Target now carries a
        // "Copy to" shortcut.
        thumbs(activity).get(0).performLongClick();
        assertEquals("Copy to", shortcutOperation(organise(activity, R.id.button_copy), "Target"));
    }

    @Test
    public void moveTakesBothPhotosOutOfTheSourceAndAddsAMoveShortcut() {
        Dialog picker = pickFromCamera(R.id.button_move);
        pickAlbum(picker, "Target", R.id.button_move);
        // After the move Camera counts 0 photos and Target 3.
        TestGalleryApp.idleUntil(() -> photoCount(camera) == 0);

        assertTrue(new File(target, "a.jpg").isFile());
        assertTrue(new File(target, "b.jpg").isFile());
        assertFalse(new File(camera, "a.jpg").exists());
        assertFalse(new File(camera, "b.jpg").exists());
        assertEquals(3, photoCount(target));
        assertEquals(0, photoCount(camera));

        // Camera is empty now, so the next picker is opened from Target with its first thumbnail
        // selected.
        activity.finish();
        Dialog again = pickFromTarget();
        assertEquals("Move to", shortcutOperation(again, "Target"));
    }

    private Dialog pickFromTarget() {
        activity = openAlbum(target);
        thumbs(activity).get(0).performLongClick();
        return organise(activity, R.id.button_move);
    }

    @Test
    public void aTargetThatIsNoFolderOrHoldsAnItemIsRefused() {
        Dialog picker = pickFromCamera(R.id.button_copy);
        // Camera holds both selected photos, so choosing it as target is refused with a toast.
        pickAlbum(picker, "Camera", R.id.button_copy);
        assertEquals("The album already holds some of these items.", ShadowToast.getTextOfLatestToast());

        // Removing t.jpg and then the folder leaves Target listed in the picker with no folder
        // behind it.
        new File(target, "t.jpg").delete();
        target.delete();
        thumbs(activity).get(0).performLongClick();
        pickAlbum(organise(activity, R.id.button_copy), "Target", R.id.button_copy);
        assertEquals("The chosen album folder does not exist.", ShadowToast.getTextOfLatestToast());
        assertFalse(target.exists());
        // Neither refusal touched the source: Camera keeps both files.
        assertEquals(2, camera.list().length);
    }

    @Test
    public void anAlbumMadeInTheExplorerIsSelected() {
        File empty = new File(TestGalleryApp.volume(), "Pictures/Empty");
        assertTrue(empty.mkdirs());
        Dialog picker = pickFromCamera(R.id.button_copy);
        // Clicking the picker's first row starts ExplorerActivity for a result.
        rows(picker).get(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExplorerActivity.class.getName(), started.getComponent().getClassName());
        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class, started).setup().get();
        // The explorer opens the only volume; Pictures, then Empty, is then chosen as the album.
        ExplorerActivityTest.clickFolder(explorer, "Pictures");
        ExplorerActivityTest.clickFolder(explorer, "Empty");
        shadowOf(explorer).clickMenuItem(R.id.action_done);
        assertTrue(explorer.isFinishing());

        // Returning the explorer's result to MediaActivity adds the new album to the picker that
        // is still open.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
        // The new album is listed, ticked and ready to copy into.
        TestGalleryApp.idleUntil(() -> row(picker, "Empty") != null
                && row(picker, "Empty").findViewById(R.id.image_view_tick).getVisibility() == View.VISIBLE);
        // With the new album ticked, the copy button is enabled.
        assertTrue(picker.findViewById(R.id.button_copy).isEnabled());
    }
}
