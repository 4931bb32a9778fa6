/*
 * Bundles the context, repositories, storage manager, shortcut store and shared state that every
 * step reaches through getDependencies. Values are fixed at construction and exposed only through
 * package-private getters, so steps never touch MediaOperations itself.
 */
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
    private final AlbumMediaCounter albumMediaCounter;
    private final MediaRepository mediaRepository;
    private final StorageManager storageManager;
    private final ShortcutStore shortcutStore;
    /**
     * Receives every begin, progress, fail and end call made by managers and steps.
     */
    private final TransactionState state;

    TransactionDependencies(Context context, AlbumRepository albumRepository, AlbumMediaCounter albumMediaCounter, MediaRepository mediaRepository, StorageManager storageManager, ShortcutStore shortcutStore, TransactionState state) {
        // Arguments are stored as given, without null checks; a missing collaborator shows up only
        // when a step calls it.
        this.context = context;
        this.albumRepository = albumRepository;
        this.albumMediaCounter = albumMediaCounter;
        this.mediaRepository = mediaRepository;
        this.storageManager = storageManager;
        this.shortcutStore = shortcutStore;
        this.state = state;
    }

    /**
     * Used for the media scanner call and the media store delete.
     */
    Context getContext() {
        return context;
    }

    AlbumRepository getAlbumRepository() {
        return albumRepository;
    }

    AlbumMediaCounter getAlbumMediaCounter() {
        return albumMediaCounter;
    }

    MediaRepository getMediaRepository() {
        return mediaRepository;
    }

    /**
     * Steps use it to copy, delete and create directories on disk.
     */
    StorageManager getStorageManager() {
        return storageManager;
    }

    ShortcutStore getShortcutStore() {
        return shortcutStore;
    }

    TransactionState getState() {
        return state;
    }
}
