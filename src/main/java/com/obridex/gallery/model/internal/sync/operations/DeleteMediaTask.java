/*
 * Deletes each media item through a MediaDeleter. Once all succeed, it asks the host to remove
 * every album that held one of the deleted items.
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

public final class DeleteMediaTask extends BaseTask {
    private final MediaDeleter deleter;

    public DeleteMediaTask(Context context, SyncHost host, MediaRepository repository, List<Media>
            mediaList) {
        super(host, Operation.Type.MEDIA_DELETE, mediaList);

        this.deleter = new MediaDeleter(context, host, repository);
    }

    @Override
    void processMedia(Media media, ResultCallback<String> callback) {
        deleter.delete(media, callback);
    }

    @Override
    void finishTask(ResultCallback<String> callback) {
        List<Media> mediaList = getMediaList();


        // A set of ids, so an album holding several deleted items is removed only once.
        Set<String> albumIds = new HashSet<>();

        for(Media media : mediaList) {
            albumIds.add(media.getAlbumId());
        }


        for(String id : albumIds) {
            // Only the id comes from the media; the other two Album arguments are empty strings.
            Album album = new Album(id, "", "");

            getHost().removeAlbum(album);
        }
    }
}
