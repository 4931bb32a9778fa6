/*
 * Drives ImageView with synthetic touches and reads the zoom state through canScroll, which the
 * tests expect to be false while the image fits the view and true once it is larger. doubleTap
 * sends two DOWN/UP pairs on the view's centre and then idles the main looper, so each check sees
 * the settled result. Because the image size comes from a background load, both tests keep
 * double-tapping, with real sleeps, until zoom takes effect.
 */
package com.obridex.gallery.imageview;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.darkroom.DarkRoomActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first test opens DarkRoomActivity over the first grid item of OnePhoto's media; the second
 * test overrides the application and builds the view itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.OnePhoto.class)
public class ImageViewTest {

    private static void doubleTap(View view) {
        for (int i = 0; i < 2; i++) {
            // Each tap's DOWN and UP share one down time, and 50 ms of looper time between events
            // keeps the two taps close together.
            long down = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                DarkRoomActivityTest.touch(view, action, view.getWidth() / 2f, view.getHeight() / 2f, down);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        // Gives whatever the double tap started on the main looper a second to run before
        // canScroll is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void doubleTapZoomsInAndBackOut() throws InterruptedException {
        DarkRoomActivity activity = DarkRoomActivityTest.open(
                TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0));
        ImageView image = activity.findViewById(R.id.image_view);
        // The image fits the view, so it does not scroll.
        assertFalse(image.canScroll());

        // The image's size comes from a background load; double taps do nothing until it has come.
        for (int i = 0; i < 200 && !image.canScroll(); i++) {
            // A real sleep lets the background load move on, since idling the main looper alone
            // does not advance it.
            Thread.sleep(50);
            doubleTap(image);
        }
        assertTrue(image.canScroll());

        doubleTap(image);
        // A second double tap returns to the fitted size.
        assertFalse(image.canScroll());
    }

    @Test
    @Config(application = Application.class)
    public void doubleTapOnARotatedImageFillsTheViewOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored 1200x1600 and turned a quarter, so it shows 1600x1200 in a 320x480 view: it fits at
        // 320x240, and the double tap doubles it to fill the height, 160 px past each side.
        File file = ImageLoaderTest.rotatedJpeg("rotated.jpg", 1200, 1600);

        // Called with the Application before any ImageView is created.
        ImageView.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        // A fixed 320x480 size makes the fit and zoom numbers above hold.
        activity.setContentView(image, new ViewGroup.LayoutParams(320, 480));
        shadowOf(Looper.getMainLooper()).idle();
        image.setImage(file.getPath(), false);
        image.load();
        for (int i = 0; i < 200 && !image.canScroll(); i++) {
            Thread.sleep(50);
            doubleTap(image);
        }

        // A drag of 120 px to the right does not yet bring the image's left side into view.
        long down = SystemClock.uptimeMillis();
        // The move shares the down time; 100 to 220 is a 120 px drag against a left edge 160 px
        // out, so 40 px stays hidden and the image can still scroll.
        DarkRoomActivityTest.touch(image, MotionEvent.ACTION_DOWN, 100, 240, down);
        DarkRoomActivityTest.touch(image, MotionEvent.ACTION_MOVE, 220, 240, down);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.canScroll());
    }
}
