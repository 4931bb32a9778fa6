/*
 * Tests how the viewer opens from another app's ACTION_VIEW: a FileProvider URI, a MediaStore URI,
 * a file URI, or a URI it cannot use. view() builds the activity straight from such an intent. It
 * idles until either a page is shown or an alert dialog appears, so callers check one or the
 * other. The two fixture files are kept in static fields that addMedia sets while the app sets up,
 * before any test reads them.
 */
package com.obridex.gallery.view.darkroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = OpenFromOtherAppsTest.App.class)
public class OpenFromOtherAppsTest {

    /**
     * first has the later time, so it sorts ahead of second.
     */
    private static File first;
    private static File second;

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            first = media.photo("DCIM/Camera/a.jpg", 1_700_000_002_000L);
            second = media.photo("DCIM/Camera/b.jpg", 1_700_000_001_000L);
        }
    }

    /** Starts the viewer as the system does for another app's ACTION_VIEW. */
    private static DarkRoomActivity view(Uri uri, String type) {
        DarkRoomActivityTest.registerPlayerService();
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        DarkRoomActivity activity = Robolectric.buildActivity(DarkRoomActivity.class, intent).setup().get();
        // Either outcome ends the wait, so a viewer that cannot open returns too, with no current
        // page.
        TestGalleryApp.idleUntil(() -> DarkRoomActivityTest.currentPage(activity) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    private static Media shown(DarkRoomActivity activity) {
        return DarkRoomActivityTest.currentPage(activity).getMedia();
    }

    @Test
    public void fileProviderUriWithoutTypeOpensTheItem() {
        Uri uri = FileProvider.getUriForFile(TestGalleryApp.get(), "com.obridex.gallery.fileprovider", first);
        // With no type given, it is taken from the name's extension.
        Media media = shown(view(uri, null));
        // An item opened from a FileProvider URI keeps the URI string as its path, not a file
        // path.
        assertEquals(uri.toString(), media.getPath());
        assertEquals(Media.MediaType.PHOTO, media.getType());
        // The .jpg extension gives both the PHOTO type and image/jpeg.
        assertEquals("image/jpeg", media.getMimeType());
    }

    @Test
    public void mediaStoreUriOpensTheItemInTheList() {
        DarkRoomActivity activity = view(TestGalleryApp.get().media().uriOf(second), "image/jpeg");
        // A MediaStore URI resolves to the file in the list, so the path is a plain file path;
        // second is the older of two, hence 2 of 2.
        assertEquals(second.getPath(), shown(activity).getPath());
        assertEquals("2 of 2", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void fileUriOpensTheItem() {
        Media media = shown(view(Uri.fromFile(first), "image/jpeg"));
        // A file URI also keeps the URI string as its path.
        assertEquals(Uri.fromFile(first).toString(), media.getPath());
    }

    @Test
    public void unusableUrisShowTheErrorDialog() throws IOException {
        // Content with no type and no extension to take one from.
        DarkRoomActivity activity = view(Uri.parse("content://com.example.files/item"), null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog and idling lets the viewer finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A file that is no photo or video, sent as an image.
        ShadowAlertDialog.reset();
        File notes = new File(first.getParentFile(), "notes.txt");
        try (FileWriter writer = new FileWriter(notes)) {
            writer.write("notes");
        }
        // The declared image type does not help: the content is not a readable photo, so the error
        // dialog shows again.
        view(Uri.fromFile(notes), "image/jpeg");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
