/*
 * Sets AlbumRepository's package-private dependency fields directly from outside the class. The
 * repository's constructor builds its preference stores from context right after its injection
 * call, so context must be in place by then. The other fields are read only by later method calls.
 */
package com.obridex.gallery.repository.album;

import android.content.Context;

import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.storage.StorageManager;

public final class AlbumRepositoryInjector {

    /**
     * Used both for the three preference stores and for the separate model preferences file read
     * by applyDefaultPinnedAlbums.
     */
    public static void injectContext(AlbumRepository albumRepository, Context context) {
        albumRepository.context = context;
    }

    public static void injectAlbumCoverCache(AlbumRepository repository, AlbumCoverCache albumCoverCache) {
        repository.albumCoverCache = albumCoverCache;
    }

    /**
     * The counter whose counts removeAlbum clears.
     */
    public static void injectAlbumMediaCounter(AlbumRepository repository, AlbumMediaCounter albumMediaCounter) {
        repository.albumMediaCounter = albumMediaCounter;
    }

    public static void injectMediaRepository(AlbumRepository repository, MediaRepository mediaRepository) {
        repository.mediaRepository = mediaRepository;
    }

    public static void injectPermissionChecker(AlbumRepository repository, PermissionChecker permissionChecker) {
        repository.permissionChecker = permissionChecker;
    }

    /**
     * Read only by applyDefaultPinnedAlbums, which asks it for the storage roots used to detect
     * camera folders.
     */
    public static void injectStorageSource(AlbumRepository repository, StorageManager storageSource) {
        repository.storageSource = storageSource;
    }
}
