/*
 * Drives the app's start under Robolectric with the three media files that App adds: a plain
 * launch, a launch without storage permission, and a pick request from another app. Screens opens
 * the splash or main activity and waits for their background loads. Screens.assertRows compares
 * the grid's rows, as strings, with the expected ones: a recent-albums row first, then a header
 * for each month with one row per item under it. App keeps the beach photo's File, so the pick
 * test can ask the media for the URI it expects back.
 */
package com.obridex.gallery.view.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so the whole grid is laid out.
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.App.class, qualifiers = "w360dp-h1200dp")
public class LaunchTest {

    /**
     * Both are local midnight in the default time zone. The two constants fall in different
     * months, so the grid shows two month headers.
     */
    private static final long MARCH_2020 = new GregorianCalendar(2020, Calendar.MARCH, 10).getTimeInMillis();
    private static final long JULY_2019 = new GregorianCalendar(2019, Calendar.JULY, 1).getTimeInMillis();

    public static class App extends TestGalleryApp {
        File beach;

        @Override
        protected void addMedia(TestMedia media) {
            beach = media.photo("Pictures/Trip/beach.jpg", MARCH_2020);
            // 3600000 ms is one hour after the beach photo. The expected rows list this video
            // ahead of the photo within their month, and the Camera album ahead of Trip.
            media.video("DCIM/Camera/clip.mp4", MARCH_2020 + 3600000L);
            media.photo("DCIM/Camera/cat.jpg", JULY_2019);
        }
    }

    /** Without the permission at start, the app asks for it. */
    public static class DeniedApp extends App {
        @Override
        protected boolean grantsStorage() {
            return false;
        }
    }

    @Test
    public void launchOpensTheMediaTabWithGroupedGridAndRecentAlbums() {
        MainActivity main = Screens.launch();

        assertEquals("Gallery", main.getSupportActionBar().getTitle());
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.action_content_media, tabs.getSelectedItemId());
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Six rows. Row 0 is the albums, row 1 the later month's header, and rows 2 and 3 its
        // video and photo. Row 4 is the earlier month's header and row 5 its photo.
        Screens.assertRows(grid, "albums: Camera, Trip", "Mar 2020", "video", "photo", "Jul 2019", "photo");
        // The beach photo's cell shows its thumbnail.
        ImageView beach = grid.getChildAt(3).findViewById(R.id.image_view);
        // The thumbnail loads in the background, so the drawable is polled for rather than read at
        // once.
        Screens.waitFor(() -> beach.getDrawable() != null);
    }

    @Test
    @Config(application = DeniedApp.class)
    public void deniedPermissionShowsTheRationaleWhoseOkAsksAgain() {
        SplashActivity splash = Screens.splash(new Intent(Intent.ACTION_MAIN)).get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // 2000 is the request code the splash uses for the storage request, and it is passed back
        // with the results below.
        assertEquals(2000, request.requestCode);

        // There is one result per requested permission, both denied, which makes the splash show
        // its rationale dialog.
        splash.onRequestPermissionsResult(2000, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.splash_dialog_storage_permission_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // OK asks again; this time the user grants, and the first sync leads to the main screen.
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Read again, because the OK click issued a new request.
        request = shadowOf(splash).getLastRequestedPermission();
        // Grants in the shadow application too, so a later permission check agrees with the
        // GRANTED results handed over next.
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(2000, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The first sync runs in the background, so the test waits until the splash has started an
        // activity before reading it.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingForAnotherAppReturnsThePhotoUri() {
        // A pick request for images: the splash hands it on to MainActivity for a result instead
        // of opening it plainly.
        SplashActivity splash = Screens.splash(new Intent(Intent.ACTION_PICK).setType("image/*")).get();
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        // 5000 is the splash's request code for this hand-off. The result is fed back with the
        // same intent below.
        assertEquals(5000, forResult.requestCode);
        // Opens MainActivity with the exact intent the splash sent, as the system would.
        MainActivity main = Screens.open(MainActivity.class, forResult.intent);

        RecyclerView grid = main.findViewById(R.id.recyclerView);
        Screens.assertRows(grid, "albums: Camera, Trip", "Mar 2020", "video", "photo", "Jul 2019", "photo");
        // Row 3 is the Trip photo, under the March header and after the video.
        grid.getChildAt(3).findViewById(R.id.image_view).performClick();
        // Picking finishes the main screen at once, with RESULT_OK and the item's URI as data.
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent data = shadowOf(main).getResultIntent();
        App app = (App) TestGalleryApp.get();
        // The URI must equal the one the media gives for the File kept in App.beach.
        assertEquals(app.media().uriOf(app.beach), data.getData());

        // Returning the main screen's result to the splash makes it finish with that very data
        // intent, since Intent compares by identity. The caller therefore gets the URI unchanged.
        shadowOf(splash).receiveResult(forResult.intent, Activity.RESULT_OK, data);
        assertTrue(splash.isFinishing());
        assertEquals(data, shadowOf(splash).getResultIntent());
    }
}
