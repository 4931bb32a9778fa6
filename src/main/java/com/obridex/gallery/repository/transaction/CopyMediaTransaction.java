/*
 * Copies one media file into an album folder as one step of a larger operation. On the worker
 * thread the storage manager copies the file. This object is passed both as the progress listener,
 * whose updates go on to the manager's listener, and as the result callback. On success the new
 * path is stored, handed to the media scanner and recorded as the step's value. Then commit, on
 * the main thread, builds a Media for the copy and writes it to the repository.
 */
package com.obridex.gallery.repository.transaction;

import android.media.MediaScannerConnection;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.LoadCallback;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MoveListener;
import com.obridex.gallery.repository.storage.StorageUtils;

final class CopyMediaTransaction extends Transaction implements MoveListener, LoadCallback<String> {

    private final Media media;
    private final Album album;
    private final String mimeType;
    private final MoveListener progressListener;

    private String copiedPath;//the path of the copied media

    CopyMediaTransaction(TransactionDependencies dependencies, Media media, Album album, MoveListener progressListener) {
        super(dependencies);
        this.media = media;
        this.album = album;
        this.mimeType = media.getMimeType();
        this.progressListener = progressListener;
    }

    /**
     * The location comes from the new path. The album name is the target's, and date taken,
     * coordinates and MIME type are carried over from the source.
     */
    private Media buildCopy(Media source, String newPath) {
        Media.Source location = StorageUtils.getLocation(getDependencies().getStorageManager(), newPath);
        return new Media.Builder(source.getType(), location, newPath)
                .setAlbumName(album.getName())
                .setLastModified(System.currentTimeMillis())
                .setDateTaken(source.getDateTaken())
                .setLatitude(source.getLatitude())
                .setLongitude(source.getLongitude())
                .setMimeType(source.getMimeType())
                .build();
    }

    @Override
    public void onMoved(int position, int total) {
        progressListener.onMoved(position, total);
    }

    @Override
    public void onError(Exception error) {
        fail(error);
    }

    @Override
    public void onSuccess(String value) {
        copiedPath = value;
        MediaScannerConnection.scanFile(getDependencies().getContext(), new String[]{value}, null, null);
        succeed(value);
    }

    @Override
    void runInBackground() {
        // The outcome must reach onSuccess or onError before copyFile returns, since the step's
        // result is read as soon as this background method ends and commit has run.
        getDependencies().getStorageManager().copyFile(media.getPath(), album.getPath(), mimeType, this, this);
    }

    @Override
    void commit() {
        // Stays null when the copy failed, so nothing is written to the repository; the manager
        // then sees the recorded error and stops.
        if (copiedPath != null) {
            Media newMedia = buildCopy(media, copiedPath);
            getDependencies().getMediaRepository().upsertMedia(newMedia, true);
        }
    }
}
