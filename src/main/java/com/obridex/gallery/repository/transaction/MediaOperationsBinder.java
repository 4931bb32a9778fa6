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
    public static void setAlbumIndex(MediaOperations instance, AlbumMediaCounter parameterValue) {
        instance.albumIndex = parameterValue;
    }

    public static void setAlbumRepository(MediaOperations instance, AlbumRepository parameterValue) {
        instance.albumRepository = parameterValue;
    }

    public static void setMediaRepository(MediaOperations instance, MediaRepository parameterValue) {
        instance.mediaRepository = parameterValue;
    }

    public static void setPermissionChecker(MediaOperations instance, PermissionChecker parameterValue) {
        instance.permissionChecker = parameterValue;
    }

    public static void setFolderLookup(MediaOperations instance, StorageManager parameterValue) {
        instance.folderLookup = parameterValue;
    }

    public static void setActivityLog(MediaOperations instance, ShortcutStore parameterValue) {
        instance.activityLog = parameterValue;
    }

    public static void setFolderWatcher(MediaOperations instance, FolderMonitor parameterValue) {
        instance.folderWatcher = parameterValue;
    }
}
