package com.obridex.gallery.repository.transaction;

import android.content.Context;

import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;

/**
 * One instance per MediaOperations, shared by every manager and step it creates. All of them
 * therefore report into the same TransactionState.
 */
final class TransactionDependencies {

    private final Context context;
    private final AlbumRepository albumRepository;
    private final AlbumMediaCounter albumIndex;
    private final MediaRepository mediaRepository;
    private final StorageManager folderLookup;
    private final ShortcutStore activityLog;
    private final TransactionState state;

    TransactionDependencies(Context context, AlbumRepository albumRepository, AlbumMediaCounter albumIndex, MediaRepository mediaRepository, StorageManager folderLookup, ShortcutStore activityLog, TransactionState state) {
        this.context = context;
        this.albumRepository = albumRepository;
        this.albumIndex = albumIndex;
        this.mediaRepository = mediaRepository;
        this.folderLookup = folderLookup;
        this.activityLog = activityLog;
        this.state = state;
    }

    Context getContext() {
        return context;
    }

    AlbumRepository getAlbumRepository() {
        return albumRepository;
    }

    AlbumMediaCounter getAlbumIndex() {
        return albumIndex;
    }

    MediaRepository getMediaRepository() {
        return mediaRepository;
    }

    StorageManager getFolderLookup() {
        return folderLookup;
    }

    ShortcutStore getActivityLog() {
        return activityLog;
    }

    TransactionState getState() {
        return state;
    }
}
