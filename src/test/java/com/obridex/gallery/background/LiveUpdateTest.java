/*
 * Drives the app's live-update path end to end. write copies the seed photo into a watched folder
 * and reports it closed to TestFileObserver; the test waits for the scan request in TestScanner,
 * plays the scanner by adding the row to TestMedia and answering with its URI, then waits for the
 * shown MediaList to change. Deletions need no scan step: removing the file and waiting on the
 * list is enough. App seeds one photo and a folder marked with .nomedia.
 */
package com.obridex.gallery.background;

import android.os.Looper;

import com.obridex.gallery.TestFileObserver;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.TestScanner;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.viewmodel.AlbumViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Files written into and deleted from a watched folder reach the media the screens show, through
// the app's folder watch, its scan request and MediaLoadTask.
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveUpdateTest.App.class)
public class LiveUpdateTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            // Taken at 1000, earlier than the 5000 the first test gives the added file, which the
            // cover assertion relies on.
            media.photo("DCIM/Camera/a.jpg", 1000);
            // A folder the user hid from galleries; it is watched but holds no media.
            try {
                File hidden = new File(volume(), "Private/.nomedia");
                hidden.getParentFile().mkdirs();
                hidden.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Writes a copy of the start's photo into a folder the app watches and reports the closed
     * file, as a device does (Robolectric's observer does not).
     */
    private static File write(String folder, String name) throws IOException {
        File file = new File(TestGalleryApp.volume(), folder + "/" + name);
        // Files.copy without options fails if the target exists, so each name can be written only
        // once per test; the target folder must already exist, which App's setup ensures for both
        // folders used.
        Files.copy(new File(TestGalleryApp.volume(), "DCIM/Camera/a.jpg").toPath(), file.toPath());
        TestFileObserver.closed(file);
        return file;
    }

    private static List<String> paths(MediaList list) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only Media entries count; any other kind of item the list holds is skipped.
            if (list.getItem(i) instanceof Media) {
                paths.add(((Media) list.getItem(i)).getPath());
            }
        }
        return paths;
    }

    @Test
    public void writtenImageIsAddedAndDeletedFileRemoved() throws Exception {
        MediaList media = TestGalleryApp.mediaList(TestGalleryApp.ALL_MEDIA);
        File folder = new File(TestGalleryApp.volume(), "DCIM/Camera");
        File old = new File(folder, "a.jpg");
        File added = write("DCIM/Camera", "e.jpg");

        // The app asks the system scanner for the file; the scanner adds its row and answers.
        TestGalleryApp.idleUntil(() -> TestScanner.asked(added));
        TestMedia store = TestGalleryApp.get().media();
        // 5000 is later than a.jpg's 1000, and the cover assertion below expects this added file.
        store.add(added, "image/jpeg", 5000);
        TestScanner.answer(added, store.uriOf(added));

        TestGalleryApp.idleUntil(() -> paths(media).contains(added.getPath()));
        AlbumViewModel albums = new AlbumViewModel();
        Album camera = new Album(folder.getPath(), "Camera");
        // Two photos: the seed a.jpg and the added e.jpg.
        assertEquals(2, albums.getAlbumStat(camera).getPhotoCount());
        assertEquals(added.getPath(), albums.getAlbumCover(camera).getPath());

        // Deleting a file is reported by the folder watch, and the file leaves the media.
        assertTrue(old.delete());
        TestGalleryApp.idleUntil(() -> !paths(media).contains(old.getPath()));
        assertEquals(1, albums.getAlbumStat(camera).getPhotoCount());
        // Only e.jpg is left once a.jpg is gone.
        assertEquals(1, paths(media).size());
    }

    @Test
    public void fileInHiddenFolderIsNotScannedAndFailedScanAddsNothing() throws Exception {
        MediaList media = TestGalleryApp.mediaList(TestGalleryApp.ALL_MEDIA);
        // Private holds a .nomedia file, so the app must never ask for this file to be scanned.
        File hidden = write("Private", "h.jpg");
        File broken = write("DCIM/Camera", "broken.jpg");
        TestGalleryApp.idleUntil(() -> TestScanner.asked(broken));
        assertFalse(TestScanner.asked(hidden));

        // The scanner could not read the file, so it answers without a uri.
        TestScanner.answer(broken, null);
        // Runs whatever the null answer queued on the main looper before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the seed photo: neither the hidden file nor the unreadable one was added.
        assertEquals(1, paths(media).size());
    }
}
