/*
 * Finds the primary and at most one secondary storage volume root from the app's external media
 * directories, classifying each by comparing it with the external storage directory. The roots are
 * fixed at construction and read through package-private getters; construction fails with
 * StorageRootException when no primary root is found.
 */
package com.obridex.gallery.repository.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obridex.gallery.model.StorageVolume;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

class DeviceManager {

    private static final String TAG = "DeviceManager";

    private final StorageVolume primaryRoot;

    private final StorageVolume secondaryRoot;

    private final Set<StorageVolume> roots;

    DeviceManager(Context context) {
        File[] mediaDirs = context.getExternalMediaDirs();
        String primaryStorageRootPath = Environment.getExternalStorageDirectory().getPath();

        // "(mount)/Android/media"
        String directoryNamePattern = "/Android/media";

        StorageVolume primaryRootTmp = null;
        StorageVolume secondaryRootTmp = null;
        for (File file : mediaDirs) {
            // A volume that is not mounted has a null entry.
            if (file == null) {
                continue;
            }
            String fullPath = file.getPath();
            // Cuts the path at /Android/media, so a media directory at
            // /storage/emulated/0/Android/media/x gives the root /storage/emulated/0; a path
            // without the pattern gives null and is skipped.
            String rootPath = extractRootPath(fullPath, directoryNamePattern);

            if (rootPath != null) {
                File root = new File(rootPath);
                if (primaryStorageRootPath.equals(rootPath)) {
                    // This is the primary directory
                    primaryRootTmp = new StorageVolume(StorageVolume.VolumeType.PRIMARY, root);
                } else {
                    // When several non-primary volumes are found, the last one in the array wins.
                    secondaryRootTmp = new StorageVolume(StorageVolume.VolumeType.SECONDARY, root);
                }
            }
        }

        if (primaryRootTmp == null) {
            String message = "Unable to find primary storage root: ";
            throw new StorageRootException(message, mediaDirs);
        }

        primaryRoot = primaryRootTmp;
        secondaryRoot = secondaryRootTmp;

        // The set holds one or two roots and getRoots returns it directly.
        roots = new HashSet<>();
        roots.add(primaryRoot);
        if (secondaryRoot != null) {
            roots.add(secondaryRoot);
        }

        for (StorageVolume root : roots) {
            Log.d(TAG, "DeviceManager found root: "  + root);
        }
    }

    private static String extractRootPath(String fullPath, String notRootDirectoryName) {
        String rootPath;
        int index = fullPath.indexOf(notRootDirectoryName);
        // Requiring index > 0 also rejects a path that begins with the pattern, since its root
        // would be empty.
        rootPath = index > 0 ? fullPath.substring(0, index) : null;
        return rootPath;
    }

    StorageVolume getPrimaryRoot() {
        return primaryRoot;
    }

    StorageVolume getSecondaryRoot() {
        return secondaryRoot;
    }

    Set<StorageVolume> getRoots() {
        return roots;
    }
}
