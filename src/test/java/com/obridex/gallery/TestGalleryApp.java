package com.obridex.gallery;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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
        // The folder watches of the previous test's app end here, not when its test ends.
        TestFileObserver.closeAll();
        File volume = tempVolume("volume");
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(volume.getPath()));
        // The app finds its volumes through getExternalMediaDirs, which lists the added dirs.
        ShadowEnvironment.addExternalDir(volume.getPath());
        addVolumes();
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
     * A new folder for a volume, deleted when the tests end. The app's scan keeps only paths
     * under /storage, /mnt or /sdcard, as on a device. The folder lives in the temporary folder
     * and is reached through /mnt/.., so its path passes that rule.
     */
    public static File tempVolume(String prefix) {
        try {
            File tmp = Files.createTempDirectory(prefix).toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(tmp)));
            return new File("/mnt/.." + tmp.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected boolean grantsStorage() {
        return true;
    }

    protected void addMedia(TestMedia media) {
    }

    /** A test adds further volumes here (ShadowEnvironment.addExternalDir), e.g. an SD card. */
    protected void addVolumes() {
    }

    public TestMedia media() {
        return media;
    }

    public static File volume() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Runs the main looper until the condition holds, giving the app's background tasks and file
     * watchers up to thirty seconds (a loaded machine is slow) to post their results; fails after.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("The app did not get there within thirty seconds");
        }
    }
}
