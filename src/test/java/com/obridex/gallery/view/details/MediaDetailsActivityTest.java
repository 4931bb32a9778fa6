/*
 * Robolectric tests of the media details screen. The test App writes known EXIF tags into a single
 * photo, the screen is opened for that photo, and the text of each row is read and compared with
 * what the tags should produce. rows and text collect row texts in layout order, and the tall
 * screen in the config makes every row present. One test reaches the screen through the viewer's
 * info button, then taps one row to copy it and another to check the geo intent it starts.
 */
package com.obridex.gallery.view.details;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.darkroom.DarkRoomActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so every row is laid out at once.
@RunWith(RobolectricTestRunner.class)
@Config(application = MediaDetailsActivityTest.App.class, qualifiers = "w320dp-h2000dp")
public class MediaDetailsActivityTest {

    /**
     * Writes the EXIF tags into the photo file before any test runs, so every expected row text
     * below can be traced back to a tag set here.
     */
    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            // Taken at noon UTC on 15 Nov 2023, the same day in every time zone near it.
            File photo = media.photo("DCIM/Camera/a.jpg", 1_700_049_600_000L);
            try {
                // All values are given as EXIF text; saveAttributes at the end rewrites the file,
                // so nothing set here reaches the screen without it.
                ExifInterface exif = new ExifInterface(photo.getPath());
                exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "64");
                exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
                exif.setAttribute(ExifInterface.TAG_MODEL, "Cam 1");
                exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.8");
                // An exposure of 0.0005 s is shown as its reciprocal, 1/0.0005 = 2000, giving
                // "1/2000".
                exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.0005");
                // The rational 42/10 is 4.2, shown with two decimals as "4.20 mm".
                exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "42/10");
                exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "400");
                exif.setAttribute(ExifInterface.TAG_FLASH, "1");
                exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, "0");
                // EXIF orientation 6 is the 90-degree rotation that the screen shows as "90°".
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
                // Degrees, minutes and seconds as rationals: 48 + 51/60 + 30/3600 = 48.858333,
                // shown as 48.858 and sent to the map as 48.858333.
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,30/1");
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                // 2 + 17/60 + 40/3600 = 2.294444 degrees east.
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,17/1,40/1");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                exif.saveAttributes();
            } catch (IOException e) {
                // If the tags can't be written, setup fails here instead of letting the tests run
                // against a photo that lacks them.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Only laid-out children that have a text_view are kept, so the indexes in the result count
     * text rows, not adapter positions.
     */
    private static List<View> rows(MediaDetailsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.text_view) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.text_view)).getText().toString();
    }

    @Test
    public void aLongExposureWithTheFlashOffShowsAsTaken() throws IOException {
        // The App adds only one photo, so the first grid item is the photo that carries the tags.
        Media photo = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Two seconds, and a flash that was off, kept from firing.
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "2");
        // Flash value 16 leaves bit 0, the "fired" bit, clear, so the row reads "No flash", unlike
        // the 1 that App writes.
        exif.setAttribute(ExifInterface.TAG_FLASH, "16");
        exif.saveAttributes();
        // The screen is opened directly with the media extra, without going through the viewer.
        Intent intent = new Intent(TestGalleryApp.get(), MediaDetailsActivity.class).putExtra("media", photo);
        MediaDetailsActivity activity = Robolectric.buildActivity(MediaDetailsActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        for (View row : rows(activity)) {
            texts.add(text(row));
        }
        // The settings rows are found relative to the camera row, so the check holds however many
        // rows come before it; an exposure of 2 s is shown whole as "2s", not as a fraction.
        int camera = texts.indexOf("Maker Cam 1");
        assertEquals(Arrays.asList("f/2.8", "2s", "4.20 mm", "ISO400", "No flash"),
                texts.subList(camera + 1, camera + 6));
    }

    @Test
    public void showsTheRowsCopiesOneAndOpensTheMap() {
        Media photo = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        // The details screen is built from the intent that the info button makes the viewer start,
        // so its extras are the ones the viewer really sends.
        DarkRoomActivity viewer = DarkRoomActivityTest.open(photo);
        viewer.findViewById(R.id.action_info).performClick();
        Intent details = shadowOf(viewer).getNextStartedActivity();
        MediaDetailsActivity activity = Robolectric.buildActivity(MediaDetailsActivity.class, details).setup().get();

        List<View> rows = rows(activity);
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(text(row));
        }
        File file = new File(photo.getPath());
        // The first row also carries a time that depends on the zone, so only the day text is
        // checked.
        assertTrue(texts.get(0), texts.get(0).contains("Nov 15, 2023"));
        assertEquals(file.getParent(), texts.get(1));
        // The size is the byte count over 1024 with two decimals; for example, 3584 bytes gives
        // "3.50KB".
        assertEquals(String.format("%.2fKB", file.length() / 1024.0), texts.get(2));
        // Size and turn, then the place (its address is looked up while "..." shows) and the
        // camera's settings.
        assertEquals(Arrays.asList("64x48", "0MP", "90°", "48.858, 2.294", "...", "Show on map",
                "Maker Cam 1", "f/2.8", "1/2000", "4.20 mm", "ISO400", "Flash fired", "Auto white balance"),
                texts.subList(3, texts.size()));

        // Tapping the folder row puts its text on the clipboard.
        rows.get(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(file.getParent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The map row is found by its text. The intent must be ACTION_VIEW with a geo: URI that
        // begins with the six-decimal coordinates; anything after them is not checked.
        rows.get(texts.indexOf("Show on map")).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:48.858333,2.294444"));
    }
}
