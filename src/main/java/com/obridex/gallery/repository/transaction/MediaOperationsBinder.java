/*
 * Static setters that replace the injected collaborators of a MediaOperations from outside the
 * class, relying on package access to its fields.
 */
package com.obridex.gallery.repository.transaction;

import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;

public final class MediaOperationsBinder {

    /**
     * Setting a field after construction does not reach the TransactionDependencies already built
     * from it. Only permissionChecker and folderWatcher are read live.
     */
    public static void setAlbumMediaCounter(MediaOperations instance, AlbumMediaCounter parameterValue) {
        instance.albumMediaCounter = parameterValue;
    }

    public static void setAlbumRepository(MediaOperations instance, AlbumRepository parameterValue) {
        // createFolder(path) reads this field on each call, while queued steps keep the repository
        // captured at construction.
        instance.albumRepository = parameterValue;
    }

    public static void setMediaRepository(MediaOperations instance, MediaRepository parameterValue) {
        // deleteAlbum reads this field when it lists an album's media.
        instance.mediaRepository = parameterValue;
    }

    public static void setPermissionChecker(MediaOperations instance, PermissionChecker parameterValue) {
        instance.permissionChecker = parameterValue;
    }

    public static void setStorageManager(MediaOperations instance, StorageManager parameterValue) {
        // runTransaction reads this field for the parent folder permission; file work in steps
        // still goes through the captured instance.
        instance.storageManager = parameterValue;
    }

    public static void setShortcutStore(MediaOperations instance, ShortcutStore parameterValue) {
        instance.shortcutStore = parameterValue;
    }

    public static void setFolderWatcher(MediaOperations instance, FolderMonitor parameterValue) {
        // Used by createFolder(path) to watch each folder it registers.
        instance.folderWatcher = parameterValue;
    }
}
