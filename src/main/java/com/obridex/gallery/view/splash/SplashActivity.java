/*
 * Shows a splash screen that moves on to the main screen only when three conditions hold: a 200 ms
 * delay after onStart has passed, the sync permissions are granted, and the sync repository
 * reports it has synced. The delay callback, a permission grant and a SYNC_ENDED event each call
 * navigateToMainIfReady, so whichever of these comes last triggers navigation. For pick or
 * get-content intents, the main screen is started for a result that is handed back to the caller.
 * Otherwise the splash finishes right after starting it. If the permission is refused, a dialog
 * offers to ask again or to give up and close.
 */
package com.obridex.gallery.view.splash;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.obridex.gallery.R;
import com.obridex.gallery.settings.AppSettings;
import com.obridex.gallery.model.PermissionChecker;
import com.obridex.gallery.model.SyncEvent;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.viewmodel.SyncViewModel;

public class SplashActivity extends BaseActivity {

    private SyncViewModel viewModel;

    private Handler handler;
    /**
     * Set by DelayedStartRunnable and never reset, so after the first delay a later onStart only
     * reposts the runnable, which rechecks permission.
     */
    private boolean delayElapsed;
    private boolean permissionGranted;

    private void navigateToMainIfReady() {
        // isFinishing stops navigation once the activity is closing, for example after the finish
        // below or the dialog's cancel.
        if (!isFinishing() && delayElapsed && permissionGranted && viewModel.getSyncRepository().hasSynced()) {
            String action = getIntent().getAction();
            boolean isExternalCall = Intent.ACTION_PICK.equals(action)
                    || Intent.ACTION_GET_CONTENT.equals(action);
            Intent intent = MainActivity.createIntent(this, isExternalCall);
            if (isExternalCall) {
                // Request code 5000 routes the picked item back through onActivityResult, which
                // forwards it to the caller and closes the splash.
                startActivityForResult(intent, 5000);
            } else {
                startActivity(intent);
                finish();
            }
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, viewModel.getSyncPermissions(), 2000);
    }

    private void showPermissionRationale() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.splash_dialog_storage_permission_title)
                .setMessage(R.string.splash_dialog_storage_permission_message)
                .setPositiveButton(R.string.common_ok, (dialog, which) -> requestStoragePermission())
                .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                    AppSettings.getInstance().onStoragePermissionDenied();
                    finish();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5000) {
            if (resultCode == RESULT_OK) {
                // Only an OK result carries data back; any other result leaves the default
                // cancelled result for the caller, and the splash closes either way.
                setResult(RESULT_OK, data);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A main-looper handler makes the delayed runnable change the flags on the UI thread,
        // where the lifecycle and permission callbacks also run.
        handler = new Handler(Looper.getMainLooper());
        viewModel = ViewModelProviders.of(this).get(SyncViewModel.class);
        viewModel.getSyncRepository().getSyncState().observe(this, syncEvent -> {
            // Readiness is rechecked only when a sync ends; null events and other phases are
            // ignored.
            if (syncEvent != null && syncEvent.getPhase() == SyncEvent.SyncPhase.SYNC_ENDED) {
                navigateToMainIfReady();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2000: {
                // An empty grantResults, as when the request is interrupted, counts as denial, and
                // only the first result is checked, whatever number of permissions
                // getSyncPermissions returns.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppSettings.getInstance().onStoragePermissionGranted();
                    permissionGranted = true;
                    // After a fresh grant, navigation waits for the SYNC_ENDED event that follows
                    // this sync.
                    viewModel.startSync();
                } else {
                    // The dialog's OK asks again, and its cancel records the denial in AppSettings
                    // and finishes.
                    showPermissionRationale();
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reposted on every onStart, and onStop clears it, so it never fires while the activity is
        // stopped.
        handler.postDelayed(new DelayedStartRunnable(), 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending callback and message on this handler, including the
        // delayed runnable.
        handler.removeCallbacksAndMessages(null);
    }

    private final class DelayedStartRunnable implements Runnable {

        @Override
        public void run() {
            delayElapsed = true;
            if (PermissionChecker.hasPermissions(SplashActivity.this, viewModel.getSyncPermissions())) {
                permissionGranted = true;
                navigateToMainIfReady();
            } else {
                // The answer arrives in onRequestPermissionsResult, which continues the readiness
                // check.
                requestStoragePermission();
            }
        }

    }

}
