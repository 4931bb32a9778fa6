package com.obridex.gallery.imageview;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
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
@Config(application = ImageViewTest.App.class)
public class ImageViewTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/a.jpg", 1_700_000_000_000L);
        }
    }

    private static void doubleTap(View view) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(i == 0 ? down : SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void doubleTapZoomsInAndBackOut() throws InterruptedException {
        DarkRoomActivity activity = DarkRoomActivityTest.open(
                DarkRoomActivityTest.gridMedia(DarkRoomActivityTest.MEDIA).get(0));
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
