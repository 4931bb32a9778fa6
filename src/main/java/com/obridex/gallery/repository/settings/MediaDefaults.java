/*
 * Supplies fixed defaults for the media views: grid columns, sort order, shortcut count and the
 * folders scanned for media. Only mediaDirectories reads device state, by asking the storage
 * manager for its volumes.
 */
package com.obridex.gallery.repository.settings;

import android.os.Environment;

import com.obridex.gallery.model.GallerySort;
import com.obridex.gallery.model.StorageVolume;
import com.obridex.gallery.repository.storage.StorageManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class MediaDefaults {
    /**
     * Portrait gives 4 columns and landscape 5. SettingsStore.getColumns uses this when no count
     * has been saved.
     */
    public static int columnsFor(boolean portrait) {
        return portrait ? 4 : 5;
    }

    /**
     * Newest first by date taken, grouped by month.
     */
    public static GallerySort defaultSort() {
        return new GallerySort(
                GallerySort.SortField.DATE_TAKEN,
                GallerySort.Granularity.MONTH,
                GallerySort.SortDirection.DESCENDING);
    }

    private static String publicDirectoryPath(String type) {
        return Environment.getExternalStoragePublicDirectory(type).getPath();
    }

    /**
     * Always holds the DCIM and downloads public directories, plus the same two folder names under
     * every SECONDARY volume root. The set drops duplicate paths, so one SECONDARY volume gives
     * four paths and no secondary volumes give two.
     */
    public static Set<String> mediaDirectories(StorageManager storageManager) {
        Set<String> directories = new HashSet<>();
        directories.add(publicDirectoryPath(Environment.DIRECTORY_DCIM));
        directories.add(publicDirectoryPath(Environment.DIRECTORY_DOWNLOADS));

        for (StorageVolume storageVolume : storageManager.getRoots()) {
            if (storageVolume.getType() == StorageVolume.VolumeType.SECONDARY) {
                File root = storageVolume.getFile();
                directories.add(new File(root, Environment.DIRECTORY_DCIM).getPath());
                directories.add(new File(root, Environment.DIRECTORY_DOWNLOADS).getPath());
            }
        }

        return directories;
    }

    public static int maxShortcuts() {
        return 3;
    }
}
