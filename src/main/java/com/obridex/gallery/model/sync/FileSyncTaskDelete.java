/*
 * Removes one file from the media index. The file type is resolved from the path, and a path with
 * no known type is ignored. Otherwise a Media is built for the path and passed to MediaDeleter
 * together with the library from MediaStoreHelper.
 */
package com.obridex.gallery.model.sync;

import android.content.Context;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.Media$Type;
import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.model.MediaStoreHelper;
import com.obridex.gallery.model.MediaTypeResolver;

/**
 * Syncs a deleted file with the media index.
 */
class FileSyncTaskDelete extends FileSyncTask {
    public FileSyncTaskDelete(Context context) {
        super(context);
    }

    @Override
    protected void syncFile(MediaLibrary index, String filePath) {
        Media$Type type = MediaTypeResolver.fromPath(filePath);
        if (type != null) {
            // Only the type and path come from the file; both long arguments are 0.
            Media media = new Media(type, filePath, 0L, 0L);
            new MediaDeleter().delete(this.getContext(), MediaStoreHelper.getLibrary(), media);
        }
    }
}
