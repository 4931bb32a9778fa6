/*
 * Creates a folder through the MediaRepository and records it as an album. onPreExecute starts an
 * ALBUM_CREATE operation, doInBackground calls createFolder, and the callback posts the outcome to
 * the main thread, where the operation is failed or finished. On success a new Album is added to
 * the host's album store and returned inside a CreateAlbumResult.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.CreateAlbumResult;
import com.obridex.gallery.model.MediaRepository;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.ResultCallback;
import com.obridex.gallery.model.internal.SyncHost;

public class CreateAlbumTask extends AsyncTask<Void, Void, Void> {
    private SyncHost host;
    private MediaRepository repository;
    private String parentName;
    private String albumName;
    /**
     * Bound to the main looper, so host updates from the callback run on the main thread whichever
     * thread createFolder calls back on.
     */
    private Handler handler;

    public CreateAlbumTask(SyncHost host, MediaRepository repository, String parentName, String albumName) {
        this.host = host;
        this.repository = repository;
        this.parentName = parentName;
        this.albumName = albumName;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onPreExecute() {
        host.startOperation(new Operation(Operation.Type.ALBUM_CREATE));
    }

    @Override
    protected Void doInBackground(Void... params) {
        repository.createFolder(parentName, albumName, new ResultCallback<String>() {
            @Override
            public void onError(final Exception ex) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.failOperation(new Operation(Operation.Type.ALBUM_CREATE), ex);
                    }
                });
            }

            @Override
            public void onSuccess(final String parentPath) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The album's parent path comes from the repository's reply, not from
                        // parentName.
                        Album album = new Album(parentPath, albumName, "@temp");
                        host.getAlbumStore().addAlbum(album, true);

                        CreateAlbumResult result = new CreateAlbumResult(CreateAlbumResult.Result.SUCCESS, album);

                        host.finishOperation(new Operation(Operation
                                .Type.ALBUM_CREATE, result));
                    }
                });
            }
        });
        // Returns without waiting for the callback; the operation ends only when a posted runnable
        // runs.
        return null;
    }

}
