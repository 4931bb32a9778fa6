/*
 * App seeds four media files in two storage folders and one row outside storage, and records the
 * sync phases from the start. The first test reads albums, pins, counts, covers and recent albums
 * through the view models. DeniedApp withholds the storage permission to show the start still ends
 * without a sync, and the last test checks that an unlicensed start sets up adverts.
 */
package com.obridex.gallery;

import android.os.Looper;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumList;
import com.obridex.gallery.model.AlbumSortOrder;
import com.obridex.gallery.model.SyncEvent;
import com.obridex.gallery.viewmodel.AdvertsViewModel;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.LicenseViewModel;
import com.obridex.gallery.viewmodel.RecentAlbumsViewModel;
import com.obridex.gallery.viewmodel.SyncViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// GalleryApp starts whole on the media the test makes; the test reads what the start built
// through the view models the screens use.
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.App.class)
public class AppStartTest {

    public static class App extends TestGalleryApp {
        /**
         * Filled by the observer added in onCreate; the first test expects exactly a begun and an
         * ended phase, so one scan ran and finished.
         */
        final List<SyncEvent.SyncPhase> phases = new ArrayList<>();

        @Override
        protected void addMedia(TestMedia media) {
            // The cover check relies on b.jpg carrying the largest number in the camera folder:
            // 3000 over c.mp4's 2000 and a.jpg's 1000.
            media.photo("DCIM/Camera/a.jpg", 1000);
            media.photo("DCIM/Camera/b.jpg", 3000);
            media.video("DCIM/Camera/c.mp4", 2000);
            media.photo("Pictures/Trips/d.jpg", 4000);
            // A row whose file lies outside the storage folders, which the scan leaves out.
            media.add(new File("/data/local/e.jpg"), "image/jpeg", 5000);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // The scan began inside onCreate; the sync state hands a new observer its last event.
            new SyncViewModel().getSyncRepository().getSyncState()
                    .observeForever(event -> phases.add(event.getPhase()));
        }
    }

    public static class DeniedApp extends TestGalleryApp.OnePhoto {
        @Override
        protected boolean grantsStorage() {
            return false;
        }
    }

    /**
     * Drives the main looper until the callback has delivered a list, then returns the first one.
     */
    private static <T> T first(List<T> results) {
        TestGalleryApp.idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void startScansMediaIntoRepositoriesAndPinsTheCameraFolder() {
        // Five rows but four grid items: the /data/local row is left out by the scan.
        assertEquals(4, TestGalleryApp.gridMedia(TestGalleryApp.ALL_MEDIA).size());
        assertEquals(Arrays.asList(SyncEvent.SyncPhase.SYNC_BEGUN, SyncEvent.SyncPhase.SYNC_ENDED),
                ((App) TestGalleryApp.get()).phases);

        AlbumViewModel albums = new AlbumViewModel();
        List<AlbumList> lists = new ArrayList<>();
        // Results come through the callback, which may run only after a background load, hence
        // first().
        albums.getSortedAlbums(new AlbumSortOrder(AlbumSortOrder.AlbumSortField.PINNED_FIRST, false), lists::add);
        AlbumList list = first(lists);
        // DCIM/Camera holds three items and Pictures/Trips one; the row outside storage forms no
        // album.
        assertEquals(2, list.size());

        // The camera folder is pinned, so it comes first; its cover is the latest item taken.
        File volume = TestGalleryApp.volume();
        Album camera = list.getAlbum(0);
        assertEquals(new File(volume, "DCIM/Camera").getPath(), camera.getPath());
        assertTrue(albums.isAlbumPinned(camera));
        // a.jpg and b.jpg are the photos, c.mp4 the one video.
        assertEquals(2, albums.getAlbumStat(camera).getPhotoCount());
        assertEquals(1, albums.getAlbumStat(camera).getVideoCount());
        assertEquals(new File(volume, "DCIM/Camera/b.jpg").getPath(), albums.getAlbumCover(camera).getPath());

        Album trips = list.getAlbum(1);
        assertEquals("Trips", trips.getName());
        assertFalse(albums.isAlbumPinned(trips));
        assertEquals(1, albums.getAlbumStat(trips).getPhotoCount());
        assertEquals(0, albums.getAlbumStat(trips).getVideoCount());
        assertEquals(new File(volume, "Pictures/Trips/d.jpg").getPath(), albums.getAlbumCover(trips).getPath());

        // Both folders' files were just written, so both albums count as recent.
        assertEquals(2, new RecentAlbumsViewModel().getRecentAlbums().getValue().size());
    }

    @Test
    @Config(application = DeniedApp.class)
    public void startWithoutStoragePermissionCompletesAndRunsNoSync() {
        // Runs the start's pending main-thread work; without the permission there is no sync to
        // wait for.
        shadowOf(Looper.getMainLooper()).idle();
        SyncViewModel sync = new SyncViewModel();
        // No sync event was ever posted, so the state has no value at all.
        assertNull(sync.getSyncRepository().getSyncState().getValue());
        assertFalse(sync.getSyncRepository().hasSynced());
        // The licence check, the start's last step, still ran.
        assertNotNull(new AdvertsViewModel().getAdvert());
    }

    @Test
    public void unlicensedStartInitialisesAds() {
        // TestGalleryApp makes billing answer unpaid at each start, so this start is unlicensed.
        assertFalse(new LicenseViewModel().isLicensed());
        AdvertsViewModel adverts = new AdvertsViewModel();
        assertTrue(adverts.hasAdverts());
        // AdController builds the interstitial only when it initialises the ads.
        assertNotNull(adverts.getAdvert());
    }
}
