/*
 * Creates a folder through the MediaRepository as a FOLDER_CREATE operation and reports the
 * outcome on the main thread. A failure passes the exception to failOperation, and a success
 * passes a FolderInfo for the new folder to finishOperation.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obridex.gallery.model.FolderInfo;
import com.obridex.gallery.model.MediaRepository;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.ResultCallback;
import com.obridex.gallery.model.internal.SyncHost;

import java.io.File;

public class CreateFolderTask extends AsyncTask<Void, Void, Void> {
    private final SyncHost host;
    private final MediaRepository repository;
    private final String parentPath;
    private final String folderName;
    /**
     * Tied to the main looper so the callback's results reach the host on the main thread.
     */
    private final Handler handler;

    public CreateFolderTask(SyncHost host, MediaRepository repository, String parentPath, String folderName) {
        this.host = host;
        this.repository = repository;
        this.parentPath = parentPath;
        this.folderName = folderName;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so the operation is started before any posted finish or
        // fail.
        host.startOperation(new Operation(Operation.Type.FOLDER_CREATE));
    }

    @Override
    protected Void doInBackground(Void... params) {
        repository.createFolder(parentPath, folderName, new ResultCallback<String>() {
            @Override
            public void onError(final Exception ex) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.failOperation(new Operation(Operation.Type.FOLDER_CREATE), ex);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(parentPath, folderName);
                        String path = file.getPath();
                        FolderInfo folder = new FolderInfo(path, folderName);

                        host.finishOperation(new Operation(Operation.Type.FOLDER_CREATE, folder));
                    }
                });
            }
        });
        // onPostExecute is not overridden, so only the runnables posted from the callback end the
        // operation.
        return null;
    }
}
