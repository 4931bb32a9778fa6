/*
 * Deletes an album. Each media item goes through a MediaDeleter, and once all succeed, finishTask
 * removes the album from the album store. It then deletes the album's image and video rows from
 * the MediaStore by bucket id and asks the repository to delete the album's path. The repository's
 * reply is forwarded to the shared callback, so it counts as one more progress step or fails the
 * operation.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaRepository;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.ResultCallback;
import com.obridex.gallery.model.internal.SyncHost;

import java.util.List;

public final class DeleteAlbumTask extends BaseTask {
    /**
     * BaseTask keeps its host private, so the same host is also stored here.
     */
    private final SyncHost host;
    private final MediaRepository repository;
    private final Context context;
    private final MediaDeleter deleter;
    private final Album album;

    public DeleteAlbumTask(Context context, SyncHost host,
        MediaRepository mediaRepository, List<Media> mediaList, Album album) {
        super(host, Operation.Type.MEDIA_DELETE, mediaList);

        this.context = context;
        this.host = host;
        this.repository = mediaRepository;
        this.album = album;

        this.deleter = new MediaDeleter(context, host, mediaRepository);
    }

    @Override
    void processMedia(Media media, ResultCallback<String> callback) {
        deleter.delete(media, callback);
    }

    private void deleteFromMediaStore() {
        String bucketId = album.getBucketId();

        // A null or empty bucket id skips the MediaStore step. Failures from either delete are
        // ignored, so the repository delete still runs.
        if (!TextUtils.isEmpty(bucketId)) {
            try {
                context.getContentResolver().delete(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, MediaStore.Images.Media.BUCKET_ID + "=?",
                        new String[]{bucketId});

                context.getContentResolver().delete(MediaStore.Video.Media
                        .EXTERNAL_CONTENT_URI, MediaStore.Video.Media.BUCKET_ID + "=?", new
                        String[]{bucketId});
            } catch (Exception ex) {
            }

        }
    }

    @Override
    void finishTask(final ResultCallback<String> callback) {
        host.getAlbumStore().removeAlbum(album);

        deleteFromMediaStore();

        repository.deleteAlbum(album.getPath(), new ResultCallback<String>() {
            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }
        });
    }

    // One extra step for deleting the album itself
    @Override
    public int getTotalCount() {
        // With 3 media items the total is 4, matching 3 deleter successes plus the repository's
        // success in finishTask.
        return super.getTotalCount() + 1;
    }
}
