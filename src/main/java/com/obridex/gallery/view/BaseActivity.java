/*
 * Every screen gets one OperationViewModel per activity and observes its status from onCreate:
 * BEGUN shows a non-cancelable progress dialog, and ENDED and ERROR go to overridable hooks that
 * hide it. As the WritePermissionListener for operations, it does nothing, starts
 * StoragePermissionActivity for a result, or shows an alert, and that result comes back through
 * onActivityResult. Subclasses must call super.onCreate so the observer is registered.
 */
package com.obridex.gallery.view;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.OperationEvent;
import com.obridex.gallery.model.WritePermissionListener;
import com.obridex.gallery.view.storage.StoragePermissionActivity;
import com.obridex.gallery.viewmodel.OperationViewModel;

/**
 * Base of the app's screens. It answers the write-permission checks of media operations, shows a
 * progress dialog while an operation runs and hands each finished or failed operation to the
 * subclass.
 */
public abstract class BaseActivity extends AppCompatActivity implements WritePermissionListener {

    /**
     * Request code of the storage grant screen started by onWriteAccessRequired.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20000;

    /**
     * Scoped to this activity, so it survives rotation and a running operation keeps reporting to
     * the recreated screen.
     */
    private OperationViewModel operationViewModel;
    /**
     * Non-null exactly while a dialog is showing; showProgress and hideProgress keep it that way.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        operationViewModel = ViewModelProviders.of(this).get(OperationViewModel.class);
        // Tied to this activity's lifecycle, so events arrive only while it is started and the
        // observer is dropped on destroy.
        operationViewModel.getOperationStatus().observe(this, event -> {
            if (event == null) {
                return;
            }
            switch (event.getState()) {
                case BEGUN:
                    showProgress();
                    break;
                case ENDED:
                    onOperationResult(event.getOperation());
                    break;
                case ERROR:
                    onAlbumCreateError(event.getOperation(), event.getError());
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so a dialog still up at destroy is not leaked.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Called when the user switches between the main tabs.
     */
    public void onTabChanged() {
    }

    /**
     * Called when an operation has ended. Subclasses that override it call super first, which
     * hides the progress dialog.
     */
    protected void onOperationResult(Operation operation) {
        hideProgress();
    }

    /**
     * Called when an operation has failed, with the exception that stopped it.
     */
    protected void onAlbumCreateError(Operation operation, Exception exception) {
        hideProgress();
    }

    private void showProgress() {
        // A second BEGUN while the dialog is up does not stack another one, and none is shown on a
        // finishing activity, whose window may be gone.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.operation_progress_message));
            progressDialog.setIndeterminate(true);
            // Back and outside touches do not close it; only hideProgress does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog is showing, so it may be called more than once.
     */
    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Writing is permitted: the operation has already started by itself.
     */
    @Override
    public void onWritePermitted() {
    }

    /**
     * Writing needs access to the storage under the given root. The operation stays parked until
     * the grant screen returns RESULT_OK.
     */
    @Override
    public void onWriteAccessRequired(Uri uri) {
        startActivityForResult(new Intent(this, StoragePermissionActivity.class),
                REQUEST_CODE_STORAGE_PERMISSION);
    }

    @Override
    public void onWriteUnavailable() {
        AppTracker.showAlert(this, R.string.storage_write_unavailable_message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // With access granted, the parked operation is let go on.
            if (resultCode == RESULT_OK) {
                operationViewModel.cancelOperation();
            }
        } else {
            // Other request codes go to super, so fragments that started a request still get their
            // results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
