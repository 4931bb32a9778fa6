/*
 * Maps a path to its media source by asking StorageManager which root it lies under, and supplies
 * the string prefix test both root checks use.
 */
package com.obridex.gallery.repository.storage;

import com.crashlytics.android.Crashlytics;
import com.obridex.gallery.model.Media;

public final class StorageUtils {

    public static Media.Source getLocation(StorageManager storageManager, String path) {
        if (storageManager.isPrimaryPath(path)) {
            return Media.Source.EXTERNAL;
        } else if (storageManager.isSecondaryPath(path)) {
            return Media.Source.SD_CARD;
        } else {
            Exception error = new StorageRootException(storageManager.getRoots(), path);
            Crashlytics.logException(error);
            return Media.Source.SD_CARD;
        }
    }

    static boolean pathStartsWith(String path, String prefix) {
        return path.startsWith(prefix);
    }

}
