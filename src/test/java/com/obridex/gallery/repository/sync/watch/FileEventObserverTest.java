/*
 * Feeds FileEventObserver raw FileObserver events through onEvent directly, with no real watch,
 * and records which listener callback fires. Create and delete masks carrying the directory bit
 * must reach the folder callbacks, not the file callbacks. The path they get is the watched path
 * and the name joined by a slash.
 */
package com.obridex.gallery.repository.sync.watch;

import android.app.Application;
import android.os.FileObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileEventObserverTest {

    // The bit the system sets on events about a directory (inotify's IN_ISDIR).
    private static final int IS_DIR = 0x40000000;

    @Test
    public void folderEventsAreReportedAsFolderChangesWithTheirPath() {
        List<String> events = new ArrayList<>();
        // Only "jpg" is in the extension list and "Trip" has no extension, so the expected folder
        // callbacks show directory events are not dropped by the extension check.
        FileEventObserver observer = new FileEventObserver("/storage/emulated/0/DCIM",
                Collections.singletonList("jpg"), new FileEventListener() {
            @Override
            public void onFileUpdated(String path) {
                events.add("file updated " + path);
            }

            @Override
            public void onFileDeleted(String path) {
                events.add("file deleted " + path);
            }

            @Override
            public void onDirectoryCreated(String path) {
                events.add("folder created " + path);
            }

            @Override
            public void onDirectoryDeleted(String path) {
                events.add("folder deleted " + path);
            }
        });

        // OR-ing IS_DIR into the mask marks the event as about a directory, while the low bits
        // still say CREATE or DELETE.
        observer.onEvent(FileObserver.CREATE | IS_DIR, "Trip");
        observer.onEvent(FileObserver.DELETE | IS_DIR, "Trip");

        assertEquals(Arrays.asList(
                "folder created /storage/emulated/0/DCIM/Trip",
                "folder deleted /storage/emulated/0/DCIM/Trip"), events);
    }
}
