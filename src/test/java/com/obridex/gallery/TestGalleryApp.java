package com.obridex.gallery;

import android.Manifest;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app as a test runs it: before GalleryApp starts, it gives the device a primary storage
 * volume, a MediaStore (TestMedia) and, unless grantsStorage() says no, the storage permission.
 * A test that needs media at start subclasses it and overrides addMedia.
 */
public class TestGalleryApp extends GalleryApp {

    private TestMedia media;

    public static TestGalleryApp get() {
        return (TestGalleryApp) RuntimeEnvironment.getApplication();
    }

    @Override
    public void onCreate() {
        File volume = makeVolume();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(volume.getPath()));
        // The app finds its volumes through getExternalMediaDirs, which lists the added dirs.
        ShadowEnvironment.addExternalDir(volume.getPath());
        media = new TestMedia(volume);
        ShadowContentResolver.registerProviderInternal("media", media);
        if (grantsStorage()) {
            Shadows.shadowOf(this).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        addMedia(media);
        super.onCreate();
    }

    /**
     * The app's scan keeps only paths under /storage, /mnt or /sdcard, as on a device. The
     * volume lives in a temporary folder reached through /mnt/.., so its path passes that rule.
     */
    private static File makeVolume() {
        try {
            File tmp = Files.createTempDirectory("volume").toFile();
            return new File("/mnt/.." + tmp.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected boolean grantsStorage() {
        return true;
    }

    protected void addMedia(TestMedia media) {
    }

    public TestMedia media() {
        return media;
    }

    public static File volume() {
        return Environment.getExternalStorageDirectory();
    }
}
