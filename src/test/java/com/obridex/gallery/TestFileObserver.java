/*
 * Records each FileObserver's folder at construction and keeps a map from folder to the observer
 * now watching it. startWatching and stopWatching keep that map current, and closed() uses it to
 * deliver a CLOSE_WRITE by hand. closeAll() stops, interrupts and closes everything recorded;
 * TestGalleryApp calls it at each app start.
 */
package com.obridex.gallery;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowFileObserver;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file observer of every test (robolectric.properties names it). Robolectric's own opens a
 * WatchService, one of the user's 128 inotify instances, for each observer and never closes it,
 * so the folder watches each app start makes would use them all up over the suite: this one
 * closes them when the next TestGalleryApp starts. Robolectric also reports creations, changes
 * and deletions, but not the close after a write that a device reports and the app waits for,
 * so it keeps each started observer by folder, and a test reports that close with closed().
 */
@Implements(FileObserver.class)
public class TestFileObserver extends ShadowFileObserver {

    /**
     * Every shadow built since the last closeAll; guarded by synchronizing on the list itself.
     */
    private static final List<TestFileObserver> made = new ArrayList<>();
    /**
     * A folder maps to the last observer started on it, so a second observer of the same folder
     * replaces the first.
     */
    private static final Map<String, FileObserver> watching = new ConcurrentHashMap<>();

    @RealObject
    private FileObserver observer;
    private String folder;

    /**
     * Reports the close after a write of the file, as a device does, once the app watches its
     * folder.
     */
    public static void closed(File file) {
        String folder = file.getParent();
        TestGalleryApp.idleUntil(() -> watching.containsKey(folder));
        // The event carries the file's name relative to its folder, as a device sends it.
        watching.get(folder).onEvent(FileObserver.CLOSE_WRITE, file.getName());
    }

    @Implementation
    @Override
    protected void __constructor__(String path, int mask) {
        super.__constructor__(path, mask);
        made(path);
    }

    @Implementation(minSdk = 29)
    @Override
    protected void __constructor__(List<File> files, int mask) {
        super.__constructor__(files, mask);
        // Only the first file names the folder, so an observer of several paths is found by its
        // first path alone.
        made(files.get(0).getPath());
    }

    private void made(String path) {
        this.folder = path;
        synchronized (made) {
            made.add(this);
        }
    }

    @Implementation
    @Override
    protected synchronized void startWatching() throws java.io.IOException {
        super.startWatching();
        watching.put(folder, observer);
    }

    @Implementation
    @Override
    protected void stopWatching() {
        // The two-argument remove drops the entry only while it still maps to this observer, so
        // stopping an older observer leaves a newer one of the same folder in place.
        watching.remove(folder, observer);
        super.stopWatching();
    }

    /**
     * Stops and closes every observer made so far. Each watcher thread is interrupted after its
     * stop, so it ends quietly before its WatchService closes.
     */
    static void closeAll() {
        List<TestFileObserver> all;
        synchronized (made) {
            all = new ArrayList<>(made);
            made.clear();
        }
        for (TestFileObserver shadow : all) {
            shadow.stopWatching();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Robolectric's watcher threads are matched by their name.
            if ("ShadowFileObserver".equals(thread.getName())) {
                thread.interrupt();
            }
        }
        try {
            // The WatchService field is private to ShadowFileObserver, so it is reached by
            // reflection; any failure fails the app start.
            Field service = ShadowFileObserver.class.getDeclaredField("watchService");
            service.setAccessible(true);
            for (TestFileObserver shadow : all) {
                ((WatchService) service.get(shadow)).close();
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
