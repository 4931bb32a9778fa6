/*
 * Creates one folder as a single step. The directory call is made from commit, so it runs on the
 * main thread rather than in the background. Success yields a FileRef for the parent path plus the
 * name, and the string the storage manager reports is ignored.
 */
package com.obridex.gallery.repository.transaction;

import com.obridex.gallery.model.FileRef;
import com.obridex.gallery.model.LoadCallback;

import java.io.File;

final class CreateFolderTransaction extends Transaction implements LoadCallback<String> {

    private final String parentPath;
    private final String folderName;

    CreateFolderTransaction(TransactionDependencies dependencies, String parentPath, String folderName) {
        super(dependencies);
        this.parentPath = parentPath;
        this.folderName = folderName;
    }

    @Override
    public void onError(Exception error) {
        fail(error);
    }

    @Override
    public void onSuccess(String result) {
        File createdFolder = new File(parentPath, folderName);
        succeed(new FileRef(createdFolder));
    }

    @Override
    void commit() {
        getDependencies().getStorageManager().createDirectory(parentPath, folderName, this);
    }
}
