/*
 * Checks pages of mixed media: a GIF, a photo and a video in DCIM/Camera, whose times put the GIF
 * first in the grid. One test opens the GIF and waits for Glide to place its picture. It then
 * swipes back to the day's grouping page and reads its photo and video counts. The other test
 * picks the details item from the toolbar menu and checks that the details screen was started.
 * Both open the viewer through DarkRoomActivityTest, so they share its service registration and
 * load wait.
 */
package com.obridex.gallery.view.darkroom;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.details.MediaDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MediaPagesTest.App.class)
public class MediaPagesTest {

    private static final long DAY = 1_700_000_000_000L;

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.gif("DCIM/Camera/a.gif", DAY + 3000);
            media.photo("DCIM/Camera/b.jpg", DAY + 2000);
            media.video("DCIM/Camera/c.mp4", DAY + 1000);
        }
    }

    @Test
    public void gifPageShowsTheGifAndTheGroupingPageCountsItsMedia() {
        Media gif = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        DarkRoomActivity activity = DarkRoomActivityTest.open(gif);

        ImageView image = DarkRoomActivityTest.currentPage(activity).getView().findViewById(R.id.image_view);
        // Glide shows the file's 64x48 picture fitted to the 320 px wide page (the fixture's GIF has
        // one frame, so it does not animate).
        TestGalleryApp.idleUntil(() -> image.getDrawable() instanceof GlideDrawable);
        // Fitting scales by 320 / 64 = 5, so the height becomes 48 * 5 = 240.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        assertEquals(240, image.getDrawable().getIntrinsicHeight());

        // The day's grouping page comes before its first item.
        DarkRoomActivityTest.swipe(activity.findViewById(R.id.viewPager), false);
        // Swiping back from the first item lands on page 0, the grouping page, so items start at
        // page 1.
        assertEquals(0, activity.getCurrentPageIndex());
        // A GIF counts as a photo.
        assertEquals("2", ((TextView) activity.findViewById(R.id.text_view_photo_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.text_view_video_count)).getText().toString());
    }

    @Test
    public void theMenuOfAGifPageOpensItsDetails() {
        // The GIF page adds no menu items of its own, so the menu is the viewer's alone.
        Media gif = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        DarkRoomActivity activity = DarkRoomActivityTest.open(gif);

        assertTrue(DarkRoomActivityTest.menu(activity, R.id.action_details));
        Intent details = shadowOf(activity).getNextStartedActivity();
        // Compared by class name, since the started intent names the details activity as its
        // component.
        assertEquals(MediaDetailsActivity.class.getName(), details.getComponent().getClassName());
    }
}
