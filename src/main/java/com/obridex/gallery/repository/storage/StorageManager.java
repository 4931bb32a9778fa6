/*
 * Routes file operations to a storage backend by path: paths under the primary root use file
 * access, paths under the secondary root use document access built from a saved tree URI. The URI
 * lives in a private preferences file; handleGrantedIntent stores a newly granted volume URI and
 * rebuilds the secondary backend, which stays null until both a secondary volume and a saved URI
 * exist. Results of deletes, directory creation and copies go to LoadCallback rather than return
 * values.
 */
package com.obridex.gallery.repository.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.obridex.gallery.model.MoveListener;
import com.obridex.gallery.model.LoadCallback;
import com.obridex.gallery.model.PermissionCheck;
import com.obridex.gallery.model.StorageVolume;
import com.obridex.gallery.model.storage.DocumentStorage;
import com.obridex.gallery.model.storage.FileStorage;
import com.obridex.gallery.model.storage.Storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public final class StorageManager {

    private final Context context;

    private final DeviceManager deviceManager;

    private final Storage primaryAccess;

    /**
     * Not final because initSecondaryAccess replaces it after a new URI is granted; null while no
     * usable secondary access exists.
     */
    private Storage secondaryAccess;

    public StorageManager(Context context) {
        this.context = context;
        this.deviceManager = new DeviceManager(context);
        this.primaryAccess = new FileStorage();
        initSecondaryAccess();
    }

    private static Uri getSecondaryStorageUri(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("storage_manager", Context.MODE_PRIVATE);
        String uriString = preferences.getString("secondary_storage_document_uri", null);
        Uri storageUri = null;
        // An empty or absent value yields null, which callers treat as no granted secondary
        // access.
        if (!TextUtils.isEmpty(uriString)) {
            storageUri = Uri.parse(uriString);
        }
        return storageUri;
    }

    private void saveSecondaryStorageUri(Context context, Uri rootUri) {
        SharedPreferences preferences = context.getSharedPreferences("storage_manager", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("secondary_storage_document_uri", rootUri.toString())
                .apply();
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {}
    }

    // A tree URI pointing at a volume root has nothing after the colon
    private boolean isRootUri(Uri uriTree) {
        String path = uriTree.getPath();
        // A tree path such as /tree/vol: splits into one chunk because split drops trailing empty
        // strings, while /tree/vol:DCIM gives two and is rejected.
        String[] chunks = path.split(":");
        return chunks.length == 1;
    }

    private boolean isReadWrite(android.support.v4.provider.DocumentFile documentFile) {
        return documentFile.canRead() && documentFile.canWrite();
    }

    private Uri findSecondaryRoot() {
        // Returns the first secondary root in the set; DeviceManager holds at most one.
        for (StorageVolume root : deviceManager.getRoots()) {
            if (root.getType() == StorageVolume.VolumeType.SECONDARY) {
                return Uri.fromFile(root.getFile());
            }
        }
        return null;
    }

    private void initSecondaryAccess() {
        secondaryAccess = null;
        Uri savedUri = getSecondaryStorageUri(context);
        StorageVolume secondaryRoot = deviceManager.getSecondaryRoot();
        // Both parts are required: a saved URI without a mounted secondary volume leaves secondary
        // access null.
        if (secondaryRoot != null && savedUri != null) {
            secondaryAccess = new DocumentStorage(context, savedUri, secondaryRoot);
        }
    }

    private Storage accessForWrite(String path) {
        if (isPrimaryPath(path)) {
            return primaryAccess;
        }
        // Any non-primary path is checked against the saved tree URI, and write access also needs
        // the secondary backend to exist; otherwise null is returned.
        PermissionCheck secondaryPermission = getPermission(path);
        if (secondaryPermission.getStatus() == PermissionCheck.Status.PERMITTED &&
                secondaryAccess != null) {
            return secondaryAccess;
        }
        return null;
    }

    private Storage accessForAnyRoot(String path) {
        if (isPrimaryPath(path)) {
            return primaryAccess;
        }
        // Unlike accessForWrite, no permission check is made here, and the secondary backend may
        // still be null.
        if (isSecondaryPath(path)) {
            return secondaryAccess;
        }
        return null;
    }

    public Set<StorageVolume> getRoots() {
        return new HashSet<>(deviceManager.getRoots());
    }

    public void deleteFile(String path, LoadCallback<String> callback) {
        Storage access = accessForWrite(path);
        // When no write access is found the callback is not called; a failed delete is reported
        // through onSuccess with a null path.
        if (access != null) {
            boolean deleteSuccess = access.deleteFile(path);
            if (deleteSuccess) {
                callback.onSuccess(path);
            } else {
                callback.onSuccess(null);
            }
        }
    }

    public void createDirectory(String parentDirectory, String nameToCreate, LoadCallback<String> callback) {
        Storage access = accessForWrite(parentDirectory);
        if (access == null) {
            callback.onError(new StorageRootException(getRoots(), "No storage devices to create directory [" + nameToCreate + "] in [" + parentDirectory + "]"));
            return;
        }
        String newDirectoryPath = access.makeDirs(parentDirectory, nameToCreate);

        if (newDirectoryPath != null) {
            callback.onSuccess(newDirectoryPath);
        } else {
            callback.onError(new StorageRootException(getRoots(), "Could not create directory [" + nameToCreate + "] in [" + parentDirectory + "]"));
        }
    }

    public void copyFile(String from, String toAlbum, String mime, MoveListener moveListener, LoadCallback<String> callback) {
        Storage accessFrom = accessForAnyRoot(from);
        Storage accessTo = accessForAnyRoot(toAlbum);

        if (accessFrom == null || accessTo == null) {
            callback.onError(new IOException("Source or target device not available."));
            return;
        }

        // The total size is read up front so each progress report can be measured against it.
        int size = accessFrom.getSize(from);
        File fileFrom = new File(from);
        // The copy keeps the source file name inside the target album.
        File fileTo = new File(toAlbum, fileFrom.getName());

        InputStream inputStream = accessFrom.openInputStream(from);
        OutputStream outputStream = accessTo.openOutputStream(fileTo.getPath(), mime);

        // If only one stream opened, the other is still closed before the error is reported.
        if (inputStream == null || outputStream == null) {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            callback.onError(new IOException("Cannot open input or output."));
            return;
        }

        inputStream = new BufferedInputStream(inputStream);
        outputStream = new BufferedOutputStream(outputStream);

        try {
            int offset = 0;
            int length = -1;
            final byte[] buffer = new byte[4 * 1024];
            // Progress is cumulative: a 10000-byte file read in 4096-byte chunks reports 4096,
            // 8192 and then 10000, each against the total size.
            while ((length = inputStream.read(buffer)) > -1) {
                outputStream.write(buffer, 0, length);

                int moved = offset + length;
                moveListener.onMoved(moved, size);
                offset += length;
            }
            // Flushing before onSuccess pushes buffered bytes to the target before its path is
            // reported; closing the buffered wrappers in finally also closes the streams they
            // wrap.
            outputStream.flush();

            callback.onSuccess(fileTo.getPath());
        } catch (IOException e) {
            callback.onError(e);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    public boolean handleGrantedIntent(Intent data) {
        if (data != null) {
            Uri documentTreeUri = data.getData();
            // Only a grant for a whole volume is accepted; the URI is saved, the read and write
            // grant is made persistable across restarts, and the secondary backend is rebuilt from
            // it.
            if (isRootUri(documentTreeUri)) {
                saveSecondaryStorageUri(context, documentTreeUri);
                context.getContentResolver().takePersistableUriPermission(documentTreeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                initSecondaryAccess();
                return true;
            }
        }
        return false;
    }

    boolean isPrimaryPath(String path) {
        StorageVolume primaryRoot = deviceManager.getPrimaryRoot();
        return StorageUtils.pathStartsWith(path, primaryRoot.getPath());
    }

    public boolean isSecondaryPath(String path) {
        StorageVolume secondaryRoot = deviceManager.getSecondaryRoot();
        return secondaryRoot != null && StorageUtils.pathStartsWith(path, secondaryRoot.getPath());
    }

    public PermissionCheck getPermission(String path) {
        // Primary paths are always permitted; any other path is permitted when the saved tree URI
        // can be both read and written.
        if (isPrimaryPath(path)) {
            return new PermissionCheck(PermissionCheck.Status.PERMITTED);
        }
        Uri secondaryStorageUri = getSecondaryStorageUri(context);
        if (secondaryStorageUri != null) {
            android.support.v4.provider.DocumentFile documentFile = android.support.v4.provider.DocumentFile.fromTreeUri(context, secondaryStorageUri);
            if (isReadWrite(documentFile)) {
                return new PermissionCheck(PermissionCheck.Status.PERMITTED);
            }
        }
        // Otherwise the check carries the secondary root's file URI, or null when there is no
        // secondary volume.
        return new PermissionCheck(findSecondaryRoot());
    }
}
