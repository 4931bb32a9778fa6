/*
 * Checks ImageLoader's preview and tile loads against real JPEGs written to the app's cache
 * folder. Documents serves the same cache files by document id and can block its opens on a latch,
 * which lets a test keep the loader's single worker busy. Recorder collects metadata and tiles
 * from the callback and fails the test on any error. Each test starts a load, waits with idleUntil
 * until tiles arrive, then checks sizes.
 */
package com.obridex.gallery.imageview;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The 480 px screen caps previews, and a plain Application is enough.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class ImageLoaderTest {

    /**
     * Registered with setupContentProvider only in the tests that load through Documents.
     */
    private static final String AUTHORITY = "com.obridex.gallery.test.documents";

    /** Serves documents "primary:NAME" from the cache folder; a test may hold its opens back. */
    public static class Documents extends TestProvider {
        /**
         * Static and volatile because the test replaces and counts it down while the loader's
         * opens read it. A count of 0 makes await return at once, so opens are unblocked unless a
         * test installs a new latch.
         */
        static volatile CountDownLatch gate = new CountDownLatch(0);

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            String documentId = DocumentsContract.getDocumentId(uri);
            // The part after the first colon is a path under the cache folder, so
            // "primary:Pictures/c.jpg" opens cacheDir/Pictures/c.jpg; an id with no colon gives
            // indexOf -1, and the whole id is used.
            File file = new File(getContext().getCacheDir(), documentId.substring(documentId.indexOf(':') + 1));
            // A missing file or a folder both end in FileNotFoundException.
            if (!file.isFile()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No document metadata is served here; content reaches the loader only through
            // openFile.
            return null;
        }
    }

    /** Keeps what the loader delivers; the loader holds its callback weakly, so the test keeps it. */
    private static class Recorder implements ImageLoader.ImageCallback {
        /**
         * Stays null until onMetadata runs; the cancel test relies on that to show nothing was
         * delivered.
         */
        ImageMetadata metadata;
        final List<Tile> tiles = new ArrayList<>();

        @Override
        public void onMetadata(ImageMetadata metadata) {
            this.metadata = metadata;
        }

        @Override
        public void onTile(Tile tile) {
            tiles.add(tile);
        }

        @Override
        public void onError(String url, DecodeException e, boolean fatal) {
            // Any error, fatal or not, fails the test.
            throw new AssertionError(url, e);
        }
    }

    private static File jpeg(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Needed for names with a subfolder such as "Pictures/c.jpg".
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap is enough: only the stored dimensions matter to these tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** A JPEG stored at the given size whose EXIF turns it a quarter. */
    static File rotatedJpeg(String name, int width, int height) throws IOException {
        File file = jpeg(name, width, height);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The pixels stay stored at the given size; only the orientation tag changes.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void previewIsSampledToTheScreenAndKeepsTheExifRotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = rotatedJpeg("rotated.jpg", 1600, 1200);

        Recorder callback = new Recorder();
        new ImageLoader(app).loadPreview(app, file.getPath(), callback);
        TestGalleryApp.idleUntil(() -> !callback.tiles.isEmpty());

        // The metadata reports the stored size, not the size after rotation.
        assertEquals(1600, callback.metadata.getWidth());
        assertEquals(1200, callback.metadata.getHeight());
        assertEquals(Orientation.Rotation.ROTATION_90, callback.metadata.getOrientation().getRotation());
        // 1600x1200 halves twice to fit 480 px: sample size 4.
        Tile tile = callback.tiles.get(0);
        assertEquals(400, tile.getBitmap().getWidth());
        assertEquals(300, tile.getBitmap().getHeight());
        assertFalse(((PreviewTile) tile).isFitsTexture());
    }

    @Test
    public void previewsLoadFromTheNamesCallersGive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Documents.class, AUTHORITY);
        ImageLoader loader = new ImageLoader(app);
        // A plain path keeps its percent and plus signs; a content URI keeps its encoded document id.
        String path = jpeg("50% off+more.jpg", 40, 30).getPath();
        jpeg("Pictures/c.jpg", 40, 30);
        String uri = DocumentsContract.buildDocumentUri(AUTHORITY, "primary:Pictures/c.jpg").toString();
        // The colon and slash of the document id are percent-encoded in the string the loader is
        // given.
        assertTrue(uri.contains("primary%3APictures%2Fc.jpg"));

        Recorder fromPath = new Recorder();
        Recorder fromUri = new Recorder();
        loader.loadPreview(app, path, fromPath);
        loader.loadPreview(app, uri, fromUri);
        TestGalleryApp.idleUntil(() -> !fromPath.tiles.isEmpty() && !fromUri.tiles.isEmpty());

        assertEquals(40, fromPath.metadata.getWidth());
        // Both files were written at 40x30, so each route must report a width of 40.
        assertEquals(40, fromUri.metadata.getWidth());
    }

    @Test
    public void aCancelledPreviewStillQueuedNeverLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Documents.class, AUTHORITY);
        ImageLoader loader = new ImageLoader(app);
        jpeg("Pictures/first.jpg", 40, 30);
        String second = jpeg("second.jpg", 40, 30).getPath();
        String third = jpeg("third.jpg", 40, 30).getPath();

        // The first preview holds the single worker, so the second waits in the queue.
        Documents.gate = new CountDownLatch(1);
        Recorder first = new Recorder();
        Recorder cancelled = new Recorder();
        Recorder last = new Recorder();
        // This preview goes through Documents, so its open blocks on the gate.
        String held = DocumentsContract.buildDocumentUri(AUTHORITY, "primary:Pictures/first.jpg").toString();
        loader.loadPreview(app, held, first);
        loader.loadPreview(app, second, cancelled);
        // The cancel names the preview by the same string given to loadPreview, while it is still
        // waiting behind the held one.
        loader.cancelPreview(second);
        // Released only after the cancel, so the second preview is sure to be still queued when it
        // is cancelled.
        Documents.gate.countDown();
        // Previews load in order, so once the third has come the second would have too.
        loader.loadPreview(app, third, last);
        TestGalleryApp.idleUntil(() -> !last.tiles.isEmpty());

        // The held preview still completes once released.
        assertEquals(1, first.tiles.size());
        assertTrue(cancelled.tiles.isEmpty());
        assertNull(cancelled.metadata);
    }

    @Test
    public void tilesCoverTheWholeImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = jpeg("large.jpg", 1000, 500);

        Recorder callback = new Recorder();
        new ImageLoader(app).loadTiles(app, file.getPath(), callback);
        // 1000x500 splits into 3 columns and 2 rows of at most 480 px.
        TestGalleryApp.idleUntil(() -> callback.tiles.size() == 6);

        int area = 0;
        for (Tile tile : callback.tiles) {
            Rect rect = tile.getRect();
            area += rect.width() * rect.height();
        }
        // 1000 px across needs three columns, since two of 480 only reach 960. With exactly six
        // tiles, their areas sum to 500000 only when they tile the image with no gaps or overlaps
        // of uneven size.
        assertEquals(1000 * 500, area);
    }
}
