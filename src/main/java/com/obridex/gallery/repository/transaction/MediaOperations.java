/*
 * Public entry point for copying, moving and deleting media, deleting albums and creating folders.
 * Each asynchronous operation builds a TransactionManager, queues its steps in order, checks write
 * permissions and starts the manager. Progress and outcome reach callers through the LiveData of
 * the shared TransactionState. When a permission check fails, the manager is kept in
 * pendingManager, and cancel is the one method here that starts it later. A separate synchronous
 * createFolder registers an empty folder as an album without any transaction.
 */
package com.obridex.gallery.repository.transaction;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumOperationResult;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.OperationEvent;
import com.obridex.gallery.model.PermissionCheck;
import com.obridex.gallery.model.Progress;
import com.obridex.gallery.model.StoragePermissions;
import com.obridex.gallery.model.WritePermissionListener;
import com.obridex.gallery.repository.album.AlbumMediaCounter;
import com.obridex.gallery.repository.album.AlbumRepository;
import com.obridex.gallery.repository.permission.PermissionChecker;
import com.obridex.gallery.repository.media.MediaRepository;
import com.obridex.gallery.repository.shortcut.ShortcutStore;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.repository.sync.watch.FolderMonitor;

import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public final class MediaOperations {

    @Inject AlbumRepository albumRepository;
    @Inject AlbumMediaCounter albumMediaCounter;
    @Inject MediaRepository mediaRepository;
    @Inject StorageManager storageManager;
    @Inject PermissionChecker permissionChecker;
    @Inject ShortcutStore shortcutStore;
    @Inject FolderMonitor folderWatcher;
    /**
     * Only one manager is held: each runTransaction call overwrites it, and clears it again when
     * its checks pass.
     */
    private TransactionManager pendingManager;

    private final TransactionDependencies dependencies;
    private final TransactionState state;

    public MediaOperations(Context context) {
        // Injection must come first, because the dependencies built next capture the injected
        // fields.
        GalleryAppBase.getAppInjector().inject(this);
        this.state = new TransactionState();
        this.dependencies = new TransactionDependencies(context, albumRepository, albumMediaCounter, mediaRepository, storageManager, shortcutStore, state);
    }

    /**
     * media is checked item by item, and parentPath is checked as a target folder; passing null
     * skips that check. The manager starts only when every requested check passes; otherwise it
     * waits in pendingManager.
     */
    private void runTransaction(TransactionManager manager, WritePermissionListener permissionListener, List<Media> media, String parentPath) {
        pendingManager = manager;
        boolean ok = true;
        if (media != null)
            ok = permissionChecker.checkPermissions(media, permissionListener);

        if (ok) {
            if (parentPath != null) {
                PermissionCheck permissions = storageManager.getPermission(parentPath);
                ok = permissionChecker.checkPermission(permissions, permissionListener);
            }
            if (ok) {
                pendingManager = null;
                manager.start();
            }
        }
    }

    public LiveData<OperationEvent> getState() {
        return state.getLiveState();
    }

    public AlbumOperationResult createFolder(String path) {
        File folder = new File(path);
        String folderName = folder.getName();
        Album album = new Album(path, folderName, true);

        // An album already known at this path is reported without touching the disk; otherwise the
        // folder must be empty before it is registered and watched for changes.
        if (albumRepository.containsAlbum(album)) {
            return new AlbumOperationResult(AlbumOperationResult.Status.ALREADY_EXISTS, album);
        } else {
            boolean empty = StoragePermissions.isEmptyFolder(folder);
            if (!empty) {
                return new AlbumOperationResult(AlbumOperationResult.Status.FOLDER_NOT_EMPTY, album);
            } else {
                albumRepository.addOrUpdateAlbum(album, true);
                folderWatcher.watch(path);
                return new AlbumOperationResult(AlbumOperationResult.Status.SUCCESS, album);
            }
        }
    }

    /**
     * Queues one delete per media item the repository lists for the album, then the folder
     * deletion, so files go before their folder; only the album path's permission is checked.
     */
    public void deleteAlbum(Album album, WritePermissionListener permissionListener) {
        TransactionManager manager = new TransactionManager(Operation.OperationType.ALBUM_DELETE, dependencies);
        Collection<Media> albumMedia = mediaRepository.mediaOfAlbum(album);
        for (Media media : albumMedia) {
            manager.deleteMediaItem(media);
        }

        manager.removeAlbum(album);
        runTransaction(manager, permissionListener, null, album.getPath());
    }

    public void createFolder(String parentPath, String folderName, WritePermissionListener permissionListener) {
        TransactionManager manager = new TransactionManager(Operation.OperationType.FOLDER_CREATE, dependencies);
        manager.createFolder(parentPath, folderName);
        runTransaction(manager, permissionListener, null, parentPath);
    }

    /**
     * Nothing is queued when the target is not a directory or already holds one of the items, and
     * the validator shows the toast. The album step comes last so it runs after every copy.
     */
    public void copyMedia(List<Media> mediaList, final Album album, final Activity activity, WritePermissionListener permissionListener) {
        boolean ok = new TargetFolderValidator().validate(activity, mediaList, album);
        if (ok) {
            TransactionManager manager = new TransactionManager(Operation.OperationType.MEDIA_COPY, dependencies);
            for (Media media : mediaList) {
                manager.copyMediaItem(media, album);
            }
            manager.addAlbum(album);
            runTransaction(manager, permissionListener, mediaList, album.getPath());
        }
    }

    /**
     * Each item gets a delete step, and one final step refreshes the affected folders; permissions
     * are checked per item, with no folder check.
     */
    public void deleteMedia(List<Media> mediaList, WritePermissionListener permissionListener) {
        TransactionManager manager = new TransactionManager(Operation.OperationType.MEDIA_DELETE, dependencies);
        for (Media media : mediaList) {
            manager.deleteMediaItem(media);
        }
        manager.deleteMediaItems(mediaList);
        runTransaction(manager, permissionListener, mediaList, null);
    }

    public Operation getCurrentOperation() {
        return state.getOperation();
    }

    /**
     * Every item becomes a copy step and a delete step, followed by one final step: two items give
     * five steps in the order copy, delete, copy, delete, finish.
     */
    public void moveMedia(List<Media> mediaList, final Album album, final Activity activity, WritePermissionListener permissionListener) {
        boolean ok = new TargetFolderValidator().validate(activity, mediaList, album);
        if (ok) {
            TransactionManager manager = new TransactionManager(Operation.OperationType.MEDIA_MOVE, dependencies);
            for (Media media : mediaList) {
                manager.moveMediaItem(media, album);
            }
            manager.moveMediaItems(mediaList, album);
            runTransaction(manager, permissionListener, mediaList, album.getPath());
        }
    }

    /**
     * Null when no operation runs, since end and fail clear it.
     */
    public Progress getProgress() {
        return state.getProgress();
    }

    public boolean isRunning() {
        // True from begin until end or fail; a manager held in pendingManager does not count.
        return state.getOperation() != null;
    }

    // Starts the transaction held back by a failed permission check, if any.
    public void cancel() {
        if (pendingManager != null) {
            pendingManager.start();
            pendingManager = null;
        }
    }
}
