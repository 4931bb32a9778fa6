/*
 * Forwards file operations on albums and media (delete, create folder, move and copy) to one
 * operations repository. It also exposes that repository's current operation, progress, cancel and
 * status stream. The write methods report through a WritePermissionListener instead of returning a
 * result, except the one-argument createFolder, which returns its AlbumOperationResult directly.
 * Single-item deletion is wrapped into a list, so the repository has one list-based delete entry
 * point.
 */
package com.obridex.gallery.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumOperationResult;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.OperationEvent;
import com.obridex.gallery.model.Progress;
import com.obridex.gallery.model.WritePermissionListener;
import com.obridex.gallery.repository.transaction.MediaOperations;

import java.util.ArrayList;
import java.util.List;

public final class OperationViewModel extends ViewModel {

    MediaOperations operationRepository;

    public OperationViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public void deleteAlbum(Album album, WritePermissionListener listener) {
        operationRepository.deleteAlbum(album, listener);
    }

    public void createFolder(String parent, String albumName, WritePermissionListener listener) {
        operationRepository.createFolder(parent, albumName, listener);
    }

    /**
     * This path-only overload takes no listener, and its result is returned straight to the
     * caller.
     */
    public AlbumOperationResult createFolder(String path) {
        return operationRepository.createFolder(path);
    }

    public void deleteMedia(Media m, WritePermissionListener listener) {
        // Capacity 1 matches the single item, and the one-element list then goes to the same
        // list-based delete as the overload below.
        List<Media> media = new ArrayList<>(1);
        media.add(m);
        operationRepository.deleteMedia(media, listener);
    }

    public void deleteMedia(List<Media> media, WritePermissionListener listener) {
        operationRepository.deleteMedia(media, listener);
    }

    public void moveMedia(List<Media> media, Album album, Activity activity, WritePermissionListener listener) {
        operationRepository.moveMedia(media, album, activity, listener);
    }

    /**
     * Copies, unlike moveMedia above, which takes the same parameters.
     */
    public void copyMedia(List<Media> media, Album album, Activity activity, WritePermissionListener listener) {
        operationRepository.copyMedia(media, album, activity, listener);
    }

    public Operation getCurrentOperation() {
        return operationRepository.getCurrentOperation();
    }

    public Progress getProgress() {
        return operationRepository.getProgress();
    }

    public void cancelOperation() {
        operationRepository.cancel();
    }

    /**
     * The return type is LiveData, so callers see no setter for posting events.
     */
    public LiveData<OperationEvent> getOperationStatus() {
        return operationRepository.getState();
    }
}
