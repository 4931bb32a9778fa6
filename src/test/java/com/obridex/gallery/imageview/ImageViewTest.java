package com.obridex.gallery.imageview;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.darkroom.DarkRoomActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.OnePhoto.class)
public class ImageViewTest {

    private static void doubleTap(View view) {
        for (int i = 0; i < 2; i++) {
            long down = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                DarkRoomActivityTest.touch(view, action, view.getWidth() / 2f, view.getHeight() / 2f, down);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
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
            Thread.sleep(50);
            doubleTap(image);
        }
        assertTrue(image.canScroll());

        doubleTap(image);
        assertFalse(image.canScroll());
    }
}
