/*
 * Deletes one media file on the worker thread, then on the main thread removes its row from the
 * platform media store and the item from the media repository.
 */
package com.obridex.gallery.repository.transaction;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.obridex.gallery.model.LoadCallback;
import com.obridex.gallery.model.Media;

final class DeleteMediaTransaction extends Transaction implements LoadCallback<String> {

    private final static String TAG = "DeleteMediaTransaction";
    private final Media media;

    DeleteMediaTransaction(TransactionDependencies dependencies, Media media) {
        super(dependencies);
        this.media = media;
    }

    private int deleteFromStore(Context context, Media media) {
        Uri uri = uriFor(media.getType());
        // DATA is the shared file path column, so the same filter also works on the images table;
        // the return value is the number of rows removed.
        return context.getContentResolver().delete(uri, MediaStore.Video.Media.DATA + "=?", new String[]{media.getPath()});
    }

    private static Uri uriFor(Media.MediaType type) {
        // Only VIDEO maps to the video table; every other type uses the images table.
        switch (type) {
            case VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            default:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
    }

    @Override
    public void onError(Exception error) {
        fail(error);
    }

    @Override
    public void onSuccess(String value) {
        succeed(value);
    }

    @Override
    void runInBackground() {
        String mediaPath = media.getPath();
        getDependencies().getStorageManager().deleteFile(mediaPath, this);
    }

    @Override
    void commit() {
        try {
            int deleted = deleteFromStore(getDependencies().getContext(), media);
            Log.d(TAG, "deleted from media store rows: " + deleted);
        } catch (Exception e) {
            // A store failure marks the step failed so the manager stops, but the repository
            // removal below still runs. The whole commit also runs when the file deletion itself
            // failed.
            fail(new IllegalArgumentException("Error deleting media from media store", e));
        }

        getDependencies().getMediaRepository().removeMedia(media);
    }
}
