/*
 * Deletes an album's folder on the worker thread, then on the main thread drops the album from the
 * repository and removes its copy and move shortcuts.
 */
package com.obridex.gallery.repository.transaction;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.LoadCallback;
import com.obridex.gallery.model.ShortcutEntry;

final class DeleteAlbumTransaction extends Transaction implements LoadCallback<String> {

    private final Album album;

    DeleteAlbumTransaction(TransactionDependencies dependencies, Album album) {
        super(dependencies);
        this.album = album;
    }

    @Override
    public void onError(Exception error) {
        fail(error);
    }

    @Override
    public void onSuccess(String value) {
        // Whatever string the storage manager reports becomes the step's value, which the manager
        // passes to the end event when this is the last step.
        succeed(value);
    }

    /**
     * The path is deleted on the worker thread. The outcome arrives through onError or onSuccess.
     */
    @Override
    void runInBackground() {
        String albumPath = album.getPath();
        getDependencies().getStorageManager().deleteFile(albumPath, this);
    }

    @Override
    void commit() {
        // commit runs even when the folder deletion failed, so the album is dropped from the
        // repository in that case too.
        getDependencies().getAlbumRepository().removeAlbum(album);
        ShortcutEntry entry = new ShortcutEntry(System.currentTimeMillis(), "copy", album.getName(), album.getPath());
        getDependencies().getShortcutStore().removeShortcut(entry);
        getDependencies().getShortcutStore().removeShortcut(new ShortcutEntry(System.currentTimeMillis(), "move", album.getName(), album.getPath()));
    }
}
