/*
 * Robolectric tests of the viewer's item actions. Each test opens the first item of the all-media
 * grid in a new DarkRoomActivity, then clicks a button or picks a toolbar menu item. It then
 * checks the intent the activity started, or the system call it made. Every intent must carry the
 * item's MediaStore URI as uri() computes it. Where an action needs a handler, the test registers
 * one with the package manager before the click. Print swaps in a PrintManager shadow that records
 * the job.
 */
package com.obridex.gallery.view.darkroom;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.media.ExifInterface;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.OnePhoto.class)
public class DarkRoomActionsTest {

    /**
     * Set anew before each test by openPhoto, so no test sees another's activity or its started
     * intents.
     */
    private Media photo;
    private DarkRoomActivity activity;

    @Before
    public void openPhoto() {
        photo = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        activity = DarkRoomActivityTest.open(photo);
    }

    /**
     * Pops the next intent from the activity's queue of started activities, or returns null when
     * none was started; each call consumes one.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The item's MediaStore URI, as other apps are given it. */
    private Uri uri() {
        return TestGalleryApp.get().media().uriOf(new File(photo.getPath()));
    }

    @Test
    public void shareSendsTheItemsUriThroughAChooser() {
        // The handler for image sends is registered before the click; the share button wraps its
        // ACTION_SEND in a chooser, and the chooser is what gets queued.
        TestGalleryApp.installApp(Intent.ACTION_SEND, "image/*", null);
        activity.findViewById(R.id.action_share).performClick();

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The app picked may read the item, not change or delete it.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grant bits and expecting the read bit alone fails if write is also
        // granted, since read plus write masks to both bits.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & grants);
    }

    @Test
    public void editShowsTheNoEditorDialogThenOpensAnEditor() {
        // No app handles ACTION_EDIT yet, so the click starts nothing and shows a dialog instead.
        activity.findViewById(R.id.action_special).performClick();
        assertNull(started());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once a handler exists, the same button starts the edit with the item's URI as data.
        TestGalleryApp.installApp(Intent.ACTION_EDIT, "image/*", null);
        activity.findViewById(R.id.action_special).performClick();
        Intent edit = started();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(uri(), edit.getData());
    }

    @Test
    public void setAsOffersTheImageToOtherApps() {
        assertTrue(DarkRoomActivityTest.menu(activity, R.id.actionSetAs));
        // The started intent is a wrapper; the ACTION_ATTACH_DATA intent is read from its
        // EXTRA_INTENT.
        Intent attach = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(uri(), attach.getData());
    }

    @Test
    public void wallpaperStartsCropAndSet() {
        // The system's wallpaper cropper, which takes content URIs.
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "com.android.wallpapercropper.Crop");
        // The cropper matches only content-scheme data, so the crop intent resolves to it only
        // when it carries a content URI.
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addDataScheme("content");
        // The activity is registered first, then the filter is attached to that registered
        // component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropper, filter);

        assertTrue(DarkRoomActivityTest.menu(activity, R.id.actionSetWallpaper));
        Intent crop = started();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        assertEquals(uri(), crop.getData());
    }

    /** The system's print service, as far as the test needs it: it takes the job. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so the test reads what the shadow recorded without a handle on the shadow
         * instance.
         */
        static String jobName;
        static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobName = name;
            document = adapter;
            // No job is returned; the test checks only what was handed over.
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printHandsTheImageToThePrintService() {
        assertTrue(DarkRoomActivityTest.menu(activity, R.id.actionPrint));
        // The print job is named after the item's path.
        assertEquals(photo.getPath(), PrintService.jobName);
        assertNotNull(PrintService.document);
    }

    @Test
    public void rotateRightTurnsTheExifOrientation() throws Exception {
        assertTrue(DarkRoomActivityTest.menu(activity, R.id.actionRotateRight));
        // One rotation right from an unrotated photo writes ROTATE_90 into the file; 0 is the
        // default read when the tag is absent, which would fail the check.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photo.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }
}
