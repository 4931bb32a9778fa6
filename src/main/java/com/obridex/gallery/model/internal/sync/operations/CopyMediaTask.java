/*
 * Copies each media item into a target album through a MediaCopier, which gets this task as its
 * progress listener and false where MoveMediaTask passes true. Once all copies succeed, the target
 * album is removed from the album store and from the host.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.content.Context;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaRepository;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.ResultCallback;
import com.obridex.gallery.model.internal.SyncHost;

import java.util.List;

public class CopyMediaTask extends BaseTask {
    private final MediaCopier copier;
    private final Album album;

    public CopyMediaTask(Context context, SyncHost host,
        MediaRepository mediaRepository, List<Media> mediaList,
        Album album) {
        super(host, Operation.Type.MEDIA_COPY, mediaList);

        this.album = album;
        this.copier = new MediaCopier(context, host, mediaRepository, album,
                this, false);
    }

    @Override
    void processMedia(Media media, ResultCallback<String> callback) {
        // Progress and failure in BaseTask depend on the copier reporting to callback.
        copier.copy(media, callback);
    }

    @Override
    void finishTask(ResultCallback<String> callback) {
        getHost().getAlbumStore().deleteFromStore(album);
        getHost().removeAlbum(album);
    }
}
