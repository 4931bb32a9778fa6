/*
 * A Robolectric shadow replacing MediaScannerConnection.scanFile: each requested path is stored in
 * a static map together with its completion client, and answer later calls that client as the real
 * scanner would. The map is shared by every caller and lives until forget, which Robolectric runs
 * as the resetter between tests. asked lets a test wait for or rule out a request before answering
 * it.
 */
package com.obridex.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's media scanner in every test (robolectric.properties names it): it keeps the client
 * of each scan the app asks for, and a test answers that client for the scanner.
 */
@Implements(MediaScannerConnection.class)
public class TestScanner {

    private static final Map<String, MediaScannerConnection.OnScanCompletedListener> clients = new ConcurrentHashMap<>();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener client) {
        // A scan asked for without a client wants no answer.
        for (int i = 0; client != null && i < paths.length; i++) {
            // A second request for the same path replaces the stored client, so answer reaches
            // only the latest one.
            clients.put(paths[i], client);
        }
    }

    @Resetter
    public static void forget() {
        clients.clear();
    }

    /** Whether the app has asked for a scan of the file. */
    public static boolean asked(File file) {
        return clients.containsKey(file.getPath());
    }

    /**
     * Waits for the app to ask for a scan of the file, then answers as the scanner does: with the
     * file's new MediaStore uri, or with null when it could not read the file.
     */
    public static void answer(File file, Uri uri) {
        // answer may be called before the app has made its request; without this wait the lookup
        // below would find no client.
        TestGalleryApp.idleUntil(() -> asked(file));
        // The client stays in the map after answering, so asked stays true for this file for the
        // rest of the test.
        clients.get(file.getPath()).onScanCompleted(file.getPath(), uri);
    }
}
