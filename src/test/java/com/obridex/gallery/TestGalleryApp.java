/*
 * Prepares the device before the real GalleryApp.onCreate runs, then offers static helpers that
 * reach the running app, its volume and its media. The order in onCreate matters: old watchers are
 * closed, billing reset, volumes set, the TestMedia provider registered, the permission granted
 * and media added, all before super.onCreate starts the scan. mediaList, gridMedia and idleUntil
 * drive the main looper until the app's background loads post their results.
 */
package com.obridex.gallery;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.obridex.gallery.model.MediaLoadedListener;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;
import com.obridex.gallery.repository.license.IabHelper;
import com.obridex.gallery.repository.settings.MediaDefaults;
import com.obridex.gallery.viewmodel.MediaViewModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as a test runs it: before GalleryApp starts, it gives the device a primary storage
 * volume, a MediaStore (TestMedia) and, unless grantsStorage() says no, the storage permission.
 * A test that needs media at start subclasses it and overrides addMedia.
 */
public class TestGalleryApp extends GalleryApp {

    /** The section of all media, as the Media tab shows it. */
    public static final GalleryUri ALL_MEDIA = new GalleryUri.Builder(GalleryUri.Section.MEDIA).build();

    /** The app with one photo, DCIM/Camera/a.jpg. */
    public static class OnePhoto extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/a.jpg", 1_700_000_000_000L);
        }
    }

    // The repository holds a load's listener weakly, so the fixture keeps it until the list comes.
    private static MediaLoadedListener pending;

    /**
     * Made anew in each onCreate, so every test starts with its own MediaStore.
     */
    private TestMedia media;

    public static TestGalleryApp get() {
        return (TestGalleryApp) RuntimeEnvironment.getApplication();
    }

    @Override
    public void onCreate() {
        // The folder watches of the previous test's app end here, not when its test ends.
        TestFileObserver.closeAll();
        // Billing answers unpaid at each start, whatever the previous test set.
        IabHelper.setPaidForTesting(false);
        // A new temporary folder per start, so one test's files never show up in the next.
        File volume = tempVolume("volume");
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(volume.getPath()));
        // The app finds its volumes through getExternalMediaDirs, which lists the added dirs.
        ShadowEnvironment.addExternalDir(volume.getPath());
        addVolumes();
        media = new TestMedia(volume);
        // Registered under the MediaStore authority, so the app's media queries reach TestMedia.
        ShadowContentResolver.registerProviderInternal("media", media);
        if (grantsStorage()) {
            Shadows.shadowOf(this).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Added after the provider and permission are in place and before super.onCreate, so the
        // start's scan already sees the media.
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
            // The hook deletes the folder when the JVM exits, not when the test ends.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(tmp)));
            // E.g. /tmp/volume123 becomes /mnt/../tmp/volume123, which begins with /mnt yet names
            // the same folder.
            return new File("/mnt/.." + tmp.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file, so the recursion stops there; a folder is emptied
        // before it is deleted itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Failed deletions are ignored.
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

    /** Another app on the device that handles the action, for the type or scheme given (or null). */
    public static void installApp(String action, String type, String scheme) {
        // The package name is built from the action, so each action gets its own handler app.
        ComponentName app = new ComponentName("org.example." + action, "org.example.Handler");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (type != null) {
                filter.addDataType(type);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // addActivityIfNotPresent keeps a second call for the same action from adding the activity
        // twice.
        Shadows.shadowOf(get().getPackageManager()).addActivityIfNotPresent(app);
        Shadows.shadowOf(get().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * The media of a section in the grid's order, loaded through the app's own view model. The
     * list stays live: the app adds and removes media in it as files come and go.
     */
    public static MediaList mediaList(GalleryUri uri) {
        List<MediaList> lists = new ArrayList<>();
        // Cleared only after the list has arrived; clearing it earlier could let the listener be
        // collected before it runs.
        pending = lists::add;
        new MediaViewModel().queryMedia(uri, MediaDefaults.defaultSort(), pending);
        idleUntil(() -> !lists.isEmpty());
        pending = null;
        return lists.get(0);
    }

    /** The media of a section as its grid lists them, without the group headers. */
    public static List<Media> gridMedia(GalleryUri uri) {
        MediaList list = mediaList(uri);
        List<Media> media = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Items that are not Media, the group headers, are skipped, so positions here differ
            // from the list's.
            if (list.getItem(i) instanceof Media) {
                media.add((Media) list.getItem(i));
            }
        }
        return media;
    }

    /**
     * Runs the main looper until the condition holds, giving the app's background tasks and file
     * watchers up to thirty seconds (a loaded machine is slow) to post their results; fails after.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // The deadline is wall-clock time, so slow idles use it up as well as the sleeps.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets the background threads run between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that became true at the deadline still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("The app did not get there within thirty seconds");
        }
    }
}
