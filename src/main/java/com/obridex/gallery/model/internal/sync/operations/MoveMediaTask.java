/*
 * Moves media into a target album by copying each item with a MediaCopier, then deleting the
 * original with a MediaDeleter only after its copy succeeds. Source albums are gathered while
 * items are processed. finishTask removes the target album from the album store and from the host,
 * then removes each gathered source album from the host.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.content.Context;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaRepository;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.ResultCallback;
import com.obridex.gallery.model.internal.SyncHost;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoveMediaTask extends BaseTask {
    private final MediaCopier mover;
    private final MediaDeleter deleter;
    private final Album album;
    private final Set<Album> movedAlbums;

    public MoveMediaTask(Context context, SyncHost host, MediaRepository mediaRepository,
                         List<Media> mediaList, Album album) {
        super(host, Operation.Type.MEDIA_MOVE, mediaList);

        this.album = album;
        this.mover = new MediaCopier(context, host, mediaRepository, album, this, true);
        this.deleter = new MediaDeleter(context, host, mediaRepository);
        this.movedAlbums = new HashSet<>();
    }

    @Override
    void processMedia(final Media media, final ResultCallback<String> callback) {
        // An item whose album id is not in the store is still moved, but no source album is
        // recorded for it.
        final Album sourceAlbum = getHost().getAlbumStore().findAlbum(media.getAlbumId());

        if (sourceAlbum != null) {
            movedAlbums.add(sourceAlbum);
        }

        // Copy first, then delete the original
        mover.copy(media, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the delete reports to the outer callback, so each item counts as one step
                // after both parts succeed. A failed copy skips the delete.
                deleter.delete(media, callback);
            }

            @Override
            public void onError(Exception ex) {
                callback.onError(ex);
            }
        });
    }

    @Override
    void finishTask(ResultCallback<String> callback) {
        getHost().getAlbumStore().deleteFromStore(album);
        getHost().removeAlbum(album);

        for(Album album : movedAlbums) {
            getHost().removeAlbum(album);
        }

    }
}
