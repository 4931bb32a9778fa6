/*
 * Tests video playback in the viewer with a single video, or with other fixtures picked per test.
 * Playback advances only as the main looper is idled for a given number of milliseconds. Its state
 * is read from the activity's video controller and from the position label. The tests cover
 * auto-play, pause and resume on the special action button, seeking and muting. They also cover
 * looping at the end, playing with no thumbnail, a page whose view is remade after a swipe,
 * progress report rate across two videos, and handing off to another app.
 */
package com.obridex.gallery.view.darkroom.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.DarkRoomActivity;
import com.obridex.gallery.view.darkroom.DarkRoomActivityTest;
import com.obridex.gallery.viewmodel.PreferencesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The stand-in player plays every video for ten seconds.
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoPlayerTest.App.class)
public class VideoPlayerTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.video("DCIM/Camera/v.mp4", 1_700_000_000_000L);
        }
    }

    public static class TwoVideos extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.video("DCIM/Camera/v.mp4", 1_700_000_002_000L);
            media.video("DCIM/Camera/w.mp4", 1_700_000_001_000L);
        }
    }

    /** The video as before, on a device that cannot make a picture of its first frame. */
    public static class NoThumbnail extends App {
        @Override
        protected void addMedia(TestMedia media) {
            // Set before the media is added, so decoding the fixture's frame fails and no
            // thumbnail can be made.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            super.addMedia(media);
        }
    }

    private Media video;
    private DarkRoomActivity activity;

    @Before
    public void openVideo() {
        // Runs for every test, whatever its fixture; in TwoVideos the first grid item is v.mp4,
        // the newer one.
        video = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        activity = DarkRoomActivityTest.open(video);
    }

    private void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean playing() {
        return activity.getVideoController().isPlaying();
    }

    private String position() {
        return ((TextView) activity.findViewById(R.id.text_view_time_position)).getText().toString();
    }

    /** A finger down and up at the given fraction of the seek bar's track. */
    private void seekBarTo(float fraction) {
        View bar = activity.findViewById(R.id.seek_bar);
        // x skips the left padding and scales the track width: with padding 10 and width 120, half
        // gives 10 + 100 * 0.5 = 60.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long down = SystemClock.uptimeMillis();
        // Down, move and up at one x form one gesture that leaves the bar at that point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            DarkRoomActivityTest.touch(bar, action, x, bar.getHeight() / 2f, down);
        }
    }

    @Test
    public void playsPausesSeeksAndMutes() {
        // Videos play on their own unless the setting says otherwise.
        TestGalleryApp.idleUntil(this::playing);
        play(2000);
        // Two seconds of playback read 0:02, and the duration label shows the full length.
        assertEquals("0:02", position());
        assertEquals("0:10", ((TextView) activity.findViewById(R.id.text_view_time_duration)).getText().toString());

        activity.findViewById(R.id.action_special).performClick();
        play(2000);
        // The special action button toggles play and pause; while paused, two more seconds leave
        // the position at 0:02.
        assertFalse(playing());
        assertEquals("0:02", position());

        seekBarTo(0.5f);
        activity.findViewById(R.id.action_special).performClick();
        play(200);
        assertTrue(playing());
        // Half of ten seconds is 5 s, and 200 ms more still reads 0:05 because the label shows
        // whole seconds.
        assertEquals("0:05", position());

        View volume = activity.findViewById(R.id.image_view_volume);
        volume.performClick();
        assertTrue(volume.isSelected());
        // Mute is stored: a new PreferencesViewModel reads it back, and the player's last volume
        // is 0.
        assertTrue(new PreferencesViewModel().isVideoMuted());
        // The stand-in player logs each volume it is set to.
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SimpleExoPlayer");
        assertEquals("volume 0.0", log.get(log.size() - 1).msg);
    }

    @Test
    public void stopsAtTheEndUnlessLooping() {
        TestGalleryApp.idleUntil(this::playing);
        // Eleven seconds pass the ten-second end, so playback stops.
        play(11000);
        assertFalse(playing());

        // Looping is switched on from the menu and playback restarted; eleven seconds then wrap
        // past the end, 11 - 10 = 1, giving 0:01.
        DarkRoomActivityTest.menu(activity, R.id.action_video_play_loop);
        activity.findViewById(R.id.action_special).performClick();
        play(11000);
        assertTrue(playing());
        assertEquals("0:01", position());
    }

    @Test
    @Config(application = NoThumbnail.class)
    public void playsWithoutAThumbnail() {
        // Passes once playback starts, even though no thumbnail could be made.
        TestGalleryApp.idleUntil(this::playing);
    }

    @Test
    @Config(application = TwoVideos.class)
    public void aPageSwipedAwayStaysStillWhenItsViewIsMadeAgain() {
        TestGalleryApp.idleUntil(this::playing);
        VideoFragment first = (VideoFragment) DarkRoomActivityTest.currentPage(activity);
        DarkRoomActivityTest.swipe(activity.findViewById(R.id.viewPager), true);
        // The swipe must have moved to the second video's page.
        assertNotSame(first, DarkRoomActivityTest.currentPage(activity));

        // The first page's view is made again, as the system may do, and loads its thumbnail.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detach then attach destroys and remakes the fragment's view while the fragment itself
        // stays.
        fragments.beginTransaction().detach(first).commitNow();
        fragments.beginTransaction().attach(first).commitNow();
        play(2000);
        ViewGroup page = (ViewGroup) first.getView();
        for (int i = 0; i < page.getChildCount(); i++) {
            // The remade page holds no player view, so the page swiped away does not start playing
            // again.
            assertFalse(page.getChildAt(i) instanceof SimpleExoPlayerView);
        }
    }

    @Test
    public void aSecondVideoKeepsOneProgressReportEvery50Ms() {
        // A service separate from the one the viewer binds to, driven directly with its own
        // listener.
        VideoPlayerService service = Robolectric.setupService(VideoPlayerService.class);
        List<Long> reports = new ArrayList<>();
        service.setListener(new PlaybackListener() {
            @Override
            public void onProgress(long position, long duration) {
                reports.add(position);
            }

            @Override
            public void onPlaying() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onEnded() {
            }
        });
        SimpleExoPlayerView view = new SimpleExoPlayerView(activity);
        service.prepare(view, Uri.fromFile(new File(video.getPath())), true, false);
        play(1000);
        // One second of the first video gives the baseline, about 1000 / 50 = 20 reports.
        int once = reports.size();

        // The next video, with no pause between them.
        reports.clear();
        // The next video is prepared on the same service and view; the count over the next second
        // must equal the baseline, not double it.
        service.prepare(view, Uri.fromFile(new File(video.getPath() + ".next")), true, false);
        play(1000);
        assertEquals(once, reports.size());
    }

    @Test
    public void playsInAnotherApp() {
        // The external player item reports itself unhandled, so the result is not checked.
        DarkRoomActivityTest.menu(activity, R.id.action_video_play_external);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type comes from the mp4 file, and the data is its MediaStore URI rather than a file
        // path.
        assertEquals("video/mp4", view.getType());
        assertEquals(TestGalleryApp.get().media().uriOf(new File(video.getPath())), view.getData());
    }
}
