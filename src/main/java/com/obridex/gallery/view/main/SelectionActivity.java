/*
 * Base screen that keeps a contextual action mode in step with the SelectionViewModel. onCreate
 * observes the selection state, and each change calls updateSelectionCount, which starts an action
 * mode on the toolbar when the count becomes non-zero, retitles it, and finishes it at zero.
 * ActionModeCallback stores the started mode in actionMode and, on destroy, clears the selection
 * and nulls the field so the next selection starts a fresh mode. The shared MediaClickHandler
 * exists from construction but is only usable after onCreate has called init with the view models
 * and isPickerMode. Subclasses react through onSelectionModeChanged and switch to single-pick by
 * overriding isPickerMode.
 */
package com.obridex.gallery.view.main;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.AlbumPickerMode;
import com.obridex.gallery.view.AppTracker;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.albums.AlbumPickerLauncher;
import com.obridex.gallery.view.intents.CameraHelper;
import com.obridex.gallery.view.intents.MediaSelection;
import com.obridex.gallery.view.intents.ShareHelper;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.viewmodel.OperationViewModel;
import com.obridex.gallery.viewmodel.OrganiseViewModel;
import com.obridex.gallery.viewmodel.SelectionViewModel;

import java.util.List;

/**
 a screen that can enter/leave selection mode and select media
 */
public abstract class SelectionActivity extends BaseActivity {
    private final MediaClickHandler clickHandler = new MediaClickHandler(this);
    private ActionMode actionMode;
    private SelectionViewModel selectionModel;
    private boolean lightTheme;
    private OperationViewModel operationModel;

    /**
     * Finishing the mode at zero runs onDestroyActionMode, which reports selection mode off and
     * resets actionMode; a zero count with no open mode does nothing.
     */
    private void updateSelectionCount(int selectionCount) {
        //update action-mode title
        if (selectionCount == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        } else {
            if (actionMode == null) {
                Toolbar toolbar = findViewById(R.id.toolbar);
                if (toolbar != null) {
                    toolbar.startActionMode(new ActionModeCallback());
                    onSelectionModeChanged(true);
                }
            }
            // ActionModeCallback.onCreateActionMode stores the started mode in actionMode. Without a
            // toolbar there is none, so no title is set.
            if (actionMode != null) {
                actionMode.setTitle(getString(R.string.media_list_selection_count_format, selectionCount));
            }
        }
    }


    protected void addToAlbum(AlbumPickerMode mode) {
        // The picker receives the selection read before clearSelection runs; clearing then drives
        // the count to zero, which closes the action mode through the observer.
        new AlbumPickerLauncher(this).showPicker(selectionModel.getSelectedMedia(), mode);
        // clear the selection when we start adding
        selectionModel.clearSelection();
    }


    /**
     * Hook called with true when updateSelectionCount starts an action mode and with false when
     * that mode is destroyed; empty by default.
     */
    protected void onSelectionModeChanged(boolean active) {
    }

    public MediaClickHandler getClickHandler() {
        return clickHandler;
    }

    @Override
    public void onTabChanged() {
        super.onTabChanged();
        // Switching tabs drops the selection, which through the observer also ends any open action
        // mode.
        selectionModel.clearSelection();
    }

    protected void confirmDelete() {
        // The count captured here feeds only the analytics event and the plural message; it is
        // passed twice because getQuantityString uses it both to pick the plural form and as the
        // format argument.
        final int selectionCount = selectionModel.getSelectionCount();
        AnalyticsHub.getActionEvents().deleteItems(selectionCount);

        new AlertDialog.Builder(this)
                .setTitle(R.string.common_delete)
                .setMessage(getResources().getQuantityString(R.plurals.dialog_mediastream_delete_message, selectionCount, selectionCount))
                .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    // The selection is read again when OK is pressed, handed to operationModel and
                    // then cleared; Cancel has a null listener and only dismisses the dialog.
                    List<Media> selection = selectionModel.getSelectedMedia();
                    operationModel.deleteMedia(selection, SelectionActivity.this);
                    selectionModel.clearSelection();
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // camera and video capture requests
            case 1000:
            case 1001:
                CameraHelper.handleCameraResult(this, resultCode);
                break;
            default:
                // Any other request code is left to BaseActivity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Read before init and before any action mode exists, because both the thumbnail
        // backgrounds and the action-menu icon tint depend on it.
        lightTheme = ThemeUtils.isLightTheme(this);
        selectionModel = ViewModelProviders.of(this)
                .get(SelectionViewModel.class);
        // The observer ignores the emitted state and re-reads the count from the model.
        selectionModel.getSelectionState().observe(this, selectionState -> updateSelectionCount(selectionModel.getSelectionCount()));
        operationModel = ViewModelProviders.of(this).get(OperationViewModel.class);
        OrganiseViewModel organiseModel = ViewModelProviders.of(this).get(OrganiseViewModel.class);
        // isPickerMode is read once here to set singleSelect, so a subclass override cannot depend
        // on fields the subclass assigns after super.onCreate returns.
        clickHandler.init(this, selectionModel, organiseModel, lightTheme, isPickerMode());
    }

    boolean isPickerMode() {
        return false;
    }

    @Override
    protected void onResume() {
        AppTracker.onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ViewModelProviders keeps SelectionViewModel across configuration changes, so a selection
        // may already exist; this restores the action mode and its title for it.
        updateSelectionCount(selectionModel.getSelectionCount());
    }

    private final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_main, menu);
            // Every inflated icon is tinted for the current theme; items without an icon are
            // skipped.
            for (int index = 0; index < menu.size(); index++) {
                Drawable icon = menu.getItem(index).getIcon();
                if (icon != null) {
                    ThemeUtils.tintDrawable(SelectionActivity.this, icon, lightTheme);
                }
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_share) {
                // Shares before finish, because finishing runs onDestroyActionMode, which clears
                // the selection that shareSelection reads.
                shareSelection();
                mode.finish();
                return true;
            }
            // Any other menu item is left unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectionModel.clearSelection();
            onSelectionModeChanged(false);
            actionMode = null;
        }

        private void shareSelection() {
            MediaSelection mediaSelection = new MediaSelection(selectionModel.getSelectedMedia());
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.share(SelectionActivity.this, mediaSelection);
        }
    }
}
