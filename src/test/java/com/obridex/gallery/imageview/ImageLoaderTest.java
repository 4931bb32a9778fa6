package com.obridex.gallery.imageview;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.obridex.gallery.TestGalleryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

// The 480 px screen caps previews, and a plain Application is enough.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class ImageLoaderTest {

    private ImageMetadata metadata;
    private Tile tile;
    // The loader holds its callback weakly, so the test keeps it.
    private final ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
        @Override
        public void onMetadata(ImageMetadata metadata) {
            ImageLoaderTest.this.metadata = metadata;
        }

        @Override
        public void onTile(Tile tile) {
            ImageLoaderTest.this.tile = tile;
        }

        @Override
        public void onError(String url, DecodeException e, boolean fatal) {
            throw new AssertionError(url, e);
        }
    };

    @Test
    public void previewIsSampledToTheScreenAndKeepsTheExifRotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "rotated.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        new ImageLoader(app).loadPreview(app, file.getPath(), callback);
        TestGalleryApp.idleUntil(() -> tile != null);

        assertEquals(1600, metadata.getWidth());
        assertEquals(1200, metadata.getHeight());
        assertEquals(Orientation.Rotation.ROTATION_90, metadata.getOrientation().getRotation());
        // 1600x1200 halves twice to fit 480 px: sample size 4.
        assertEquals(400, tile.getBitmap().getWidth());
        assertEquals(300, tile.getBitmap().getHeight());
        assertFalse(((PreviewTile) tile).isFitsTexture());
    }
}
