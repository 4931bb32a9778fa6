/*
 * Walks each storage root depth-first on the calling thread, using the filter to decide which
 * folders to enter. A rejected folder stops the walk for its whole subtree, because scanDirectory
 * returns before listing its children. FolderMonitor creates a new scanner for each scan and reads
 * both sets after scan returns.
 */
package com.obridex.gallery.repository.sync.watch;

import android.util.Log;

import com.obridex.gallery.model.StorageVolume;
import com.obridex.gallery.repository.storage.StorageManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Recursively collects every accepted folder under the storage roots. A folder holding a
 * ".nomedia" entry is also put in noMediaFolders.
 */
final class FolderScanner {

    private final Set<String> foundFolders = new HashSet<>();
    private final Set<String> noMediaFolders = new HashSet<>();
    private final static String TAG = "FolderScanner";
    private final StorageFileFilter filter;


    FolderScanner(StorageFileFilter filter) {
        this.filter = filter;
    }

    private void scanDirectory(File file) {
        // Example: rejecting the root's Android folder also skips every folder beneath it.
        if (!filter.accept(file)) {
            return;
        }

        foundFolders.add(file.getPath());
        if (hasNoMediaFile(file)) {
            noMediaFolders.add(file.getPath());
        }

        // listFiles returns null when the folder cannot be listed; the folder itself is still
        // recorded, but its children are skipped.
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }

        for (File c : children) {
            if (c.isDirectory()) {
                scanDirectory(c);
            }
        }

    }

    /**
     * Lists the folder a second time; only the exact name .nomedia counts, whether it is a file or
     * a directory.
     */
    private boolean hasNoMediaFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File f : files) {
            if (f.getName().equals(".nomedia")) {
                return true;
            }
        }
        return false;
    }


    Set<String> getFoundFolders() {
        return foundFolders;
    }

    void scan(StorageManager storageManager) {
        long ts = System.currentTimeMillis();
        // foundFolders is cleared here, but noMediaFolders is not.
        foundFolders.clear();
        Set<StorageVolume> roots = storageManager.getRoots();
        for (StorageVolume volume : roots) {
            // Recursion goes as deep as the folder tree under each root.
            scanDirectory(volume.getFile());
        }
        ts = System.currentTimeMillis() - ts;
        Log.d(TAG, "scan took: " + ts + " ms" +
                ", found: " + foundFolders.size() + " folders");
    }

    Set<String> getNoMediaFolders() {
        return noMediaFolders;
    }
}
