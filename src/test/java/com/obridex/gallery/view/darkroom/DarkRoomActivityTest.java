/*
 * Tests the full-screen viewer with three photos in DCIM/Camera, and holds helpers the other
 * viewer tests share. The helpers register the video player service, open the viewer, find the
 * visible page, and drive touches, swipes, taps and menu items. Opening always registers the
 * service first, then builds and sets up the activity. It then idles until the media collection
 * has loaded, so callers get a viewer that is ready. Touch helpers send MotionEvents straight to
 * views and advance the clock and main looper themselves, since the tests control time.
 */
package com.obridex.gallery.view.darkroom;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.darkroom.video.VideoPlayerService;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DarkRoomActivityTest.App.class)
public class DarkRoomActivityTest {

    /**
     * Base time for the fixtures: the photos are one second apart, and their times decide their
     * order in the grid.
     */
    private static final long DAY = 1_700_000_000_000L;

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/a.jpg", DAY + 3000);
            media.photo("DCIM/Camera/b.jpg", DAY + 2000);
            media.photo("DCIM/Camera/c.jpg", DAY + 1000);
        }
    }

    /**
     * Robolectric hands a bound client the binder registered for the service, so the test makes
     * the service as the system would and registers its binder.
     */
    public static void registerPlayerService() {
        TestGalleryApp app = TestGalleryApp.get();
        // Each call makes a new service and replaces the binder registered for its component, so
        // every viewer opened after it binds to this instance.
        VideoPlayerService service = Robolectric.setupService(VideoPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VideoPlayerService.class), service.onBind(null));
    }

    /** The page the pager shows: the one it made its primary item. */
    public static MediaFragment currentPage(DarkRoomActivity activity) {
        // The pager keeps several page fragments alive at once, so the primary one is found by its
        // user-visible hint; returns null before any page exists.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaFragment && fragment.getUserVisibleHint()) {
                return (MediaFragment) fragment;
            }
        }
        return null;
    }

    /** One touch event at (x, y) of a gesture that began at downTime. */
    public static void touch(View view, int action, float x, float y, long downTime) {
        // Event time is now while downTime stays at the gesture's start, so moves and the up
        // belong to one gesture; obtain draws from a shared pool, hence the recycle.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger across the view: right to left shows the next page, left to right the one before. */
    public static void swipe(View view, boolean toNext) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Going forward starts at 90% of the width and moves 10% per step over eight moves, ending
        // at 10%: on a 320 px view x runs 288, 256, down to 32.
        float from = toNext ? 0.9f : 0.1f;
        float step = toNext ? -0.1f : 0.1f;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, down);
        for (int i = 1; i <= 8; i++) {
            // Moves are 10 ms apart, so the finger covers 80% of the width in 80 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * (from + i * step), y, down);
        }
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * (from + 8 * step), y, down);
        // The pager settles as frames are drawn; Robolectric draws none, so the test draws them.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms give the settle about a second; a 1x1 bitmap suffices because only
        // the draw calls matter, not the pixels.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.getRootView().draw(canvas);
        }
    }

    /** One tap, confirmed once the double-tap time has passed. */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, down);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, down);
        // Idling a full second runs the delayed single-tap callback before the caller checks, and
        // keeps a following tap from counting as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the item of the toolbar's menu, as a tap on it does; returns whether it was handled. */
    public static boolean menu(DarkRoomActivity activity, int id) {
        // Idles before, so the toolbar menu has been built, and after, so work the item posted has
        // run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        boolean handled = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** Opens the viewer as a click in the grid of all media does. */
    public static DarkRoomActivity open(Media media) {
        // The all-media section is the list the viewer pages through, so its title counts over
        // every item.
        return open(DarkRoomActivity.createIntent(TestGalleryApp.get(), TestGalleryApp.ALL_MEDIA.getUri(), media));
    }

    /** Opens the viewer from the intent that started it, as the system would. */
    private static DarkRoomActivity open(Intent intent) {
        registerPlayerService();
        // setup() takes the activity through create, start and resume; the media list loads
        // asynchronously afterwards, hence the wait.
        DarkRoomActivity activity = Robolectric.buildActivity(DarkRoomActivity.class, intent).setup().get();
        TestGalleryApp.idleUntil(() -> activity.getMediaCollection() != null);
        return activity;
    }

    @Test
    public void opensOnTheClickedPhoto() {
        List<Media> media = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA);
        MainActivity main = Screens.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The grid holds rows other than photos, so the test waits until all three photo cells are
        // bound.
        Screens.waitFor(() -> Collections.frequency(Screens.rows(grid), "photo") == 3);
        // A tap on the second photo cell, right after the first.
        grid.getChildAt(Screens.rows(grid).indexOf("photo") + 1).findViewById(R.id.image_view).performClick();
        // The grid click only queues an intent; open(started) builds the viewer from that same
        // intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DarkRoomActivity.class.getName(), started.getComponent().getClassName());
        DarkRoomActivity activity = open(started);
        assertEquals("2 of 3", activity.getSupportActionBar().getTitle().toString());
        assertEquals(media.get(1), currentPage(activity).getMedia());

        swipe(activity.findViewById(R.id.viewPager), true);
        assertEquals("3 of 3", activity.getSupportActionBar().getTitle().toString());
        assertEquals(media.get(2), currentPage(activity).getMedia());

        View toolbar = activity.findViewById(R.id.toolbar_container);
        // Each tap on the image toggles the toolbar container, first to gone and then back to
        // visible.
        tap(currentPage(activity).getView().findViewById(R.id.image_view));
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(currentPage(activity).getView().findViewById(R.id.image_view));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void aGarbageCollectionDuringTheLoadStillShowsTheTappedItem() {
        // Listed from the camera album, so the list of all media is not cached: the viewer loads it.
        Album camera = new Album(new File(TestGalleryApp.volume(), "DCIM/Camera").getPath(), "Camera");
        // The camera album holds all three photos, so its second item is also second among all
        // media, and the title must read 2 of 3.
        Media tapped = TestGalleryApp.gridMedia(new GalleryUri.Builder(camera).build()).get(1);
        // The viewer's load is held back until a collection has run.
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask is queued here instead of run, so the test decides when the viewer's
        // load starts.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        registerPlayerService();
        DarkRoomActivity activity = Robolectric.buildActivity(DarkRoomActivity.class, DarkRoomActivity.createIntent(
                TestGalleryApp.get(), TestGalleryApp.ALL_MEDIA.getUri(), tapped)).setup().get();
        // Waits until the load has been submitted, then requests a collection before running it;
        // the title check passes only if the load still reaches the activity.
        TestGalleryApp.idleUntil(() -> !held.isEmpty());
        System.gc();
        held.forEach(Runnable::run);

        TestGalleryApp.idleUntil(() -> activity.getMediaCollection() != null);
        assertEquals("2 of 3", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void favouriteIsKeptAndListedInFavourites() {
        Media photo = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0);
        DarkRoomActivity activity = open(photo);
        View fave = activity.findViewById(R.id.action_fave);
        assertFalse(fave.isSelected());

        // The star is the fave button's selected state; the looper is idled so the stored change
        // and the view update both run.
        fave.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fave.isSelected());
        assertEquals(Collections.singletonList(photo),
                TestGalleryApp.gridMedia(new GalleryUri.Builder(GalleryUri.Section.FAVES).build()));
        // A new viewer shows the star on again.
        assertTrue(open(photo).findViewById(R.id.action_fave).isSelected());
    }

    private static void delete(DarkRoomActivity activity) {
        activity.findViewById(R.id.action_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete asks first; the positive button confirms it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndMovesOn() {
        List<Media> media = TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA);
        DarkRoomActivity activity = open(media.get(1));

        delete(activity);
        // Deleting the middle one of three leaves two, and the viewer moves to the next item, now
        // 2 of 2.
        TestGalleryApp.idleUntil(() -> activity.getMediaCollection().visibleCount() == 2);

        assertFalse(new File(media.get(1).getPath()).exists());
        assertEquals(media.get(2), currentPage(activity).getMedia());
        assertEquals("2 of 2", activity.getSupportActionBar().getTitle().toString());

        delete(activity);
        TestGalleryApp.idleUntil(() -> activity.getMediaCollection().visibleCount() == 1);
        delete(activity);
        // Deleting the last remaining item leaves nothing to show, so the activity finishes.
        TestGalleryApp.idleUntil(activity::isFinishing);
    }

    @Test
    public void unpaidTheAdIsAskedForAndUpStillCloses() {
        DarkRoomActivity activity = open(TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).get(0));
        // The ads stand-in logs each load it is asked for; none ever loads.
        boolean asked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Any InterstitialAd log line mentioning a requested load counts, so the results are
            // ORed over all of them.
            asked |= item.msg.contains("load requested");
        }
        assertTrue(asked);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Up is an ImageButton child of the toolbar; every such child is clicked, so its index
            // need not be known.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
