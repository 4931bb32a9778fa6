package com.obridex.gallery.background;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.FileObserver;
import android.os.Looper;

import com.obridex.gallery.TestFileObserver;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.ChangeListener;
import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.viewmodel.AlbumViewModel;
import com.obridex.gallery.viewmodel.MediaViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Files written into and deleted from a watched folder reach the media the screens show, through
// the app's folder watch, its scan request and MediaLoadTask.
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveUpdateTest.App.class,
        shadows = LiveUpdateTest.Scanner.class)
public class LiveUpdateTest {

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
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

    /** Robolectric's scanner records each scan request; this one also keeps the client to call back. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        static final Map<String, MediaScannerConnection.OnScanCompletedListener> clients =
                new ConcurrentHashMap<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener client) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, client);
            for (String path : paths) {
                clients.put(path, client);
            }
        }
    }

    private final List<MediaList> lists = new ArrayList<>();
    // The media load holds its listener weakly, as a screen holds it, so the test keeps it.
    private final ChangeListener listener = lists::add;

    private MediaList allMedia() {
        new MediaViewModel().queryMedia(new GalleryUri.Builder(GalleryUri.Section.MEDIA).build(),
                new GallerySort(GallerySort.SortField.DATE_TAKEN, GallerySort.Granularity.NONE,
                        GallerySort.SortDirection.ASCENDING), listener);
        TestGalleryApp.idleUntil(() -> !lists.isEmpty());
        return lists.get(0);
    }

    /**
     * Writes a copy of the start's photo into a folder the app watches and reports the closed
     * file, as a device does (Robolectric's observer does not).
     */
    private static File write(String folder, String name) throws IOException {
        File dir = new File(TestGalleryApp.volume(), folder);
        TestGalleryApp.idleUntil(() -> TestFileObserver.observer(dir) != null);
        File file = new File(dir, name);
        Files.copy(new File(TestGalleryApp.volume(), "DCIM/Camera/a.jpg").toPath(), file.toPath());
        TestFileObserver.observer(dir).onEvent(FileObserver.CLOSE_WRITE, name);
        return file;
    }

    private static List<String> paths(MediaList list) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.getItem(i) instanceof Media) {
                paths.add(((Media) list.getItem(i)).getPath());
            }
        }
        return paths;
    }

    @Test
    public void writtenImageIsAddedAndDeletedFileRemoved() throws Exception {
        MediaList media = allMedia();
        File folder = new File(TestGalleryApp.volume(), "DCIM/Camera");
        File old = new File(folder, "a.jpg");
        File added = write("DCIM/Camera", "e.jpg");

        // The app asks the system scanner for the file; the scanner adds its row and answers.
        TestGalleryApp.idleUntil(() -> Scanner.clients.containsKey(added.getPath()));
        TestMedia store = TestGalleryApp.get().media();
        store.add(added, "image/jpeg", 5000);
        Scanner.clients.get(added.getPath()).onScanCompleted(added.getPath(), store.uriOf(added));

        TestGalleryApp.idleUntil(() -> paths(media).contains(added.getPath()));
        AlbumViewModel albums = new AlbumViewModel();
        Album camera = new Album(folder.getPath(), "Camera");
        assertEquals(2, albums.getAlbumStat(camera).getFirst());
        assertEquals(added.getPath(), albums.getAlbumSettings(camera).getPath());

        // Deleting a file is reported by the folder watch, and the file leaves the media.
        assertTrue(old.delete());
        TestGalleryApp.idleUntil(() -> !paths(media).contains(old.getPath()));
        assertEquals(1, albums.getAlbumStat(camera).getFirst());
        assertEquals(1, paths(media).size());
    }

    @Test
    public void fileInHiddenFolderIsNotScannedAndFailedScanAddsNothing() throws Exception {
        MediaList media = allMedia();
        File hidden = write("Private", "h.jpg");
        File broken = write("DCIM/Camera", "broken.jpg");
        TestGalleryApp.idleUntil(() -> Scanner.clients.containsKey(broken.getPath()));
        assertFalse(Scanner.clients.containsKey(hidden.getPath()));

        // The scanner could not read the file, so it answers without a uri.
        Scanner.clients.get(broken.getPath()).onScanCompleted(broken.getPath(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paths(media).size());
    }
}
