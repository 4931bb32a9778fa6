/*
 * Runs two organise operations end to end under Robolectric and checks where they stop. App adds a
 * temporary SD card volume, puts two Camera photos on the main volume and a Trips photo on the
 * card. SdCardDocuments serves that card directory under the external storage documents authority.
 * The delete test makes the media store refuse deletes and waits for the operation status to end
 * in an error. The copy test grants access through StoragePermissionActivity and a document tree
 * pick, then waits for both files to land on the card.
 */
package com.obridex.gallery.repository.transaction;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.TestProvider;
import com.obridex.gallery.model.OperationEvent;
import com.obridex.gallery.view.albums.picker.AlbumPickerDialogTest;
import com.obridex.gallery.view.main.MediaActivity;
import com.obridex.gallery.view.storage.StoragePermissionActivity;
import com.obridex.gallery.viewmodel.OperationViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Operations that stop: a delete the media store refuses, and a copy to an SD card not yet granted.
@RunWith(RobolectricTestRunner.class)
@Config(application = MediaOperationsTest.App.class)
public class MediaOperationsTest {

    /**
     * It is static because Robolectric, not the test, creates App. addVolumes sets it, and
     * addMedia, the provider and the tests read it, so addMedia relies on it already being set.
     */
    private static File sdCard;

    public static class App extends TestGalleryApp {
        @Override
        protected void addVolumes() {
            sdCard = tempVolume("sdcard");
            // Registering the directory with ShadowEnvironment makes it show up as a further
            // external storage dir next to the main test volume.
            ShadowEnvironment.addExternalDir(sdCard.getPath());
        }

        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/a.jpg", 1000);
            media.photo("DCIM/Camera/b.jpg", 2000);
            // The card's Trips folder gets one photo, a byte copy of a.jpg registered through
            // media.add, so an album named Trips exists for the copy test to pick.
            File trip = new File(sdCard, "Trips/t.jpg");
            try {
                Files.createDirectories(trip.getParentFile().toPath());
                Files.copy(new File(volume(), "DCIM/Camera/a.jpg").toPath(), trip.toPath());
            } catch (IOException e) {
                // Any setup failure aborts the app start instead of leaving the card half built.
                throw new IllegalStateException(e);
            }
            media.add(trip, "image/jpeg", 3000);
        }
    }

    /**
     * The SD card's document tree as the system's external storage provider serves it to
     * DocumentFile: document rows, child listings, create and delete calls, and file opening.
     */
    public static class SdCardDocuments extends TestProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";

        /**
         * A document id is a root, a colon, then a relative path. Everything after the first colon
         * is resolved against sdCard, so "sdcard:" is the card itself and "sdcard:Trips/a.jpg" a
         * file in it.
         */
        private static File file(String documentId) {
            return new File(sdCard, documentId.substring(documentId.indexOf(':') + 1));
        }

        /**
         * Every row reports write, delete and child-create support; a directory gets the directory
         * MIME type and any other file is reported as image/jpeg.
         */
        private static void addRow(MatrixCursor cursor, String documentId) {
            File file = file(documentId);
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId)
                    .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "image/jpeg")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                            | Document.FLAG_DIR_SUPPORTS_CREATE)
                    .add(Document.COLUMN_SIZE, file.length());
        }

        /**
         * A root id ending in a colon takes the name directly, deeper ids need a slash: "sdcard:"
         * plus "Trips" gives "sdcard:Trips", and that plus "a.jpg" gives "sdcard:Trips/a.jpg".
         */
        private static String child(String parentId, String name) {
            return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String documentId = DocumentsContract.getDocumentId(uri);
            // A uri whose path ends in /children asks for a folder's listing, one row per child;
            // any other uri asks for the single document's row.
            if (uri.getPath().endsWith("/children")) {
                for (String name : file(documentId).list()) {
                    addRow(cursor, child(documentId, name));
                }
            } else {
                addRow(cursor, documentId);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // DocumentsContract routes create and delete through provider calls that carry the
            // target uri in EXTRA_URI, named by the method strings matched below.
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String documentId = DocumentsContract.getDocumentId(uri);
            Bundle out = new Bundle();
            try {
                if ("android:createDocument".equals(method)) {
                    String created = child(documentId, extras.getString(Document.COLUMN_DISPLAY_NAME));
                    // The MIME type picks mkdir or createNewFile. The new uri is returned only
                    // when creation succeeded, so a name that already exists yields an empty
                    // bundle.
                    if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))
                            ? file(created).mkdir() : file(created).createNewFile()) {
                        // The created uri is built from the tree uri, so the new document stays
                        // under the granted tree.
                        out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, created));
                    }
                } else if ("android:deleteDocument".equals(method)) {
                    file(documentId).delete();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns a mode string such as "r" or "w" into ParcelFileDescriptor flags,
            // and the id resolves to the card file exactly as in query.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private MediaActivity openCamera() {
        // Both tests start from the Camera album with its two photos selected.
        return AlbumPickerDialogTest.selectBoth(new File(TestGalleryApp.volume(), "DCIM/Camera"));
    }

    @Test
    public void aDeleteTheMediaStoreRefusesEndsInTheErrorState() {
        MediaActivity activity = openCamera();
        // Refusal is switched on only after the album has loaded and both photos are selected.
        TestGalleryApp.get().media().refuseDeletes();
        activity.findViewById(R.id.organise_action_bar).findViewById(R.id.button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        OperationViewModel operations = ViewModelProviders.of(activity).get(OperationViewModel.class);
        // BEGUN and PROGRESS mean the operation is still running, so the wait stops at any other
        // state and the assertions then decide which one it is.
        TestGalleryApp.idleUntil(() -> operations.getOperationStatus().getValue() != null
                && operations.getOperationStatus().getValue().getState() != OperationEvent.State.BEGUN
                && operations.getOperationStatus().getValue().getState() != OperationEvent.State.PROGRESS);
        OperationEvent event = operations.getOperationStatus().getValue();
        assertEquals(OperationEvent.State.ERROR, event.getState());
        assertTrue(event.getError().getCause() instanceof SecurityException);
        // The first photo's file went but its store row stayed; that error stopped the second delete.
        assertEquals(1, new File(TestGalleryApp.volume(), "DCIM/Camera").list().length);
        // The failed operation does not stay current once it has ended in an error.
        assertNull(operations.getCurrentOperation());
    }

    @Test
    public void aCopyToAnSdCardWaitsForItsGrantThenWritesThroughTheDocumentTree() {
        // Registering the provider under the authority makes content resolver calls on the tree
        // uri reach SdCardDocuments.
        Robolectric.setupContentProvider(SdCardDocuments.class, SdCardDocuments.AUTHORITY);

        MediaActivity activity = openCamera();
        AlbumPickerDialogTest.pickAlbum(AlbumPickerDialogTest.organise(activity, R.id.button_copy), "Trips", R.id.button_copy);

        // Copying to the card first starts StoragePermissionActivity for a result, and nothing is
        // written to the card before that result returns.
        Intent grant = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StoragePermissionActivity.class.getName(), grant.getComponent().getClassName());
        assertFalse(new File(sdCard, "Trips/a.jpg").exists());

        StoragePermissionActivity permission = Robolectric.buildActivity(StoragePermissionActivity.class, grant).setup().get();
        View ok = permission.findViewById(R.id.button_ok);
        // The test presses OK three times, then expects the document tree request to have been
        // started.
        ok.performClick();
        ok.performClick();
        ok.performClick();
        Intent tree = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        // "sdcard:" is the root document id, so the picked tree covers the whole card directory
        // that SdCardDocuments serves.
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(SdCardDocuments.AUTHORITY, "sdcard:");
        shadowOf(permission).receiveResult(tree, Activity.RESULT_OK, new Intent().setData(treeUri));
        assertTrue(permission.isFinishing());
        // The picked tree is kept as a persisted uri permission before the activity finishes.
        assertEquals(treeUri, permission.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // Handing the permission activity's result back to MediaActivity lets the waiting copy go
        // on.
        shadowOf(activity).receiveResult(grant, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
        TestGalleryApp.idleUntil(() -> new File(sdCard, "Trips/a.jpg").length() > 0
                && new File(sdCard, "Trips/b.jpg").length() > 0);
        // Equal sizes show the content went through openFile, not merely an empty document created
        // by call.
        assertEquals(new File(TestGalleryApp.volume(), "DCIM/Camera/a.jpg").length(), new File(sdCard, "Trips/a.jpg").length());
    }
}
