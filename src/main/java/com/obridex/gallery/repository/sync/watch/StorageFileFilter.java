package com.obridex.gallery.repository.sync.watch;

import com.obridex.gallery.model.StorageVolume;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rejects names starting with "." and everything at or under any volume's "Android" folder.
 * Example: root "/storage/x" excludes "/storage/x/Android/data".
 */
class StorageFileFilter {

    private final Set<String> excludedPaths = new HashSet<>();


    StorageFileFilter(Set<StorageVolume> volumes) {
        for (StorageVolume v: volumes) {
            excludedPaths.add(v.getPath() + "/Android");
        }
    }

    boolean accept(File f) {
        if (f.getName().startsWith(".")) {
            return false;
        }

        String path = f.getPath();
        if (excludedPaths.contains(path)) {
            return false;
        }

        // Prefix match up to a separator, so the whole subtree of an excluded folder is rejected
        // too, but not a sibling whose name only begins the same.
        for (String excl : excludedPaths) {
            if (path.startsWith(excl + "/")) {
                return false;
            }
        }

        return true;
    }


}
