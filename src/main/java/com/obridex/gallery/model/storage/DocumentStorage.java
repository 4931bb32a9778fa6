/*
 * Carries out Storage operations on a volume reached through a document tree. Creating, deleting
 * and writing look up the parent or target DocumentFile with DocumentFiles.find, passing the tree
 * Uri and the volume's path, and return null or false when it finds nothing. Reading and size
 * instead wrap the plain path directly as a file-backed DocumentFile.
 */
package com.obridex.gallery.model.storage;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.obridex.gallery.model.StorageVolume;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works through documents under treeUri, resolving plain paths together with the volume's path.
 */
public class DocumentStorage implements Storage {

    private final Context context;
    private final Uri treeUri;
    private final StorageVolume volume;

    public DocumentStorage(Context context, Uri treeUri, StorageVolume volume) {
        this.context = context;
        this.treeUri = treeUri;
        this.volume = volume;
    }

    /**
     * Builds a DocumentFile straight from the file path, with no lookup in the tree.
     */
    private DocumentFile toDocumentFile(String filePath) {
        return DocumentFile.fromFile(new File(filePath));
    }

    @Override
    public String makeDirs(String parent, String name) {
        DocumentFile file = DocumentFiles.find(context, treeUri, volume.getPath(), parent);
        if (file == null) {
            return null;
        }
        // createDirectory makes one level only, so parent must already exist in the tree.
        boolean success = file.createDirectory(name) != null;
        // On success this returns the plain parent/name string, not a document Uri, in the same
        // form as FileStorage.makeDirs.
        return success ? new File(parent, name).getPath() : null;
    }

    @Override
    public boolean deleteFile(String path) {
        File current = new File(path);
        // a non-empty directory is never deleted
        if (current.isDirectory()) {
            // listFiles returns null when the directory can't be listed, and that case goes on to
            // the delete attempt, as an empty directory does.
            File[] files = current.listFiles();
            if (files != null && files.length > 0) {
                return false;
            }
        }
        DocumentFile file = DocumentFiles.find(context, treeUri, volume.getPath(), path);
        return file != null && file.delete();
    }

    @Override
    public InputStream openInputStream(String path) {
        DocumentFile file = toDocumentFile(path);
        try {
            return context.getContentResolver().openInputStream(file.getUri());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public OutputStream openOutputStream(String path, String mimeType) {
        File current = new File(path);
        // Looks up the parent directory in the tree, then creates a new document named after the
        // last path segment.
        DocumentFile dir = DocumentFiles.find(context, treeUri, volume.getPath(), current.getParent());
        if (dir == null) {
            return null;
        }
        String name = current.getName();
        // Both mimeType and the plain file name are handed on with no change.
        DocumentFile file = dir.createFile(mimeType, name);
        if (file == null) {
            return null;
        }
        try {
            return context.getContentResolver().openOutputStream(file.getUri());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getSize(String path) {
        DocumentFile file = toDocumentFile(path);
        // The long length is cast to int, so sizes past Integer.MAX_VALUE wrap; a 3 GiB file gives
        // -1073741824.
        return (int) file.length();
    }

}
