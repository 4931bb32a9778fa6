/*
 * Lets the user browse storage volumes and folders, then turns the open folder into an album and
 * returns its path and name to the caller in a RESULT_OK intent. FolderAdapter drives navigation
 * and reports each node change through the listener built in onCreate. That listener updates
 * currentNode, the menu items and the breadcrumb. The add action opens CreateFolderDialog, whose
 * name comes back through onFolderNameEntered and is passed to OperationViewModel; the done action
 * creates the album through the same view model. onOperationResult handles operation results,
 * either returning the album or opening the newly created folder in the adapter.
 */
package com.obridex.gallery.view.albums.explorer;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumOperationResult;
import com.obridex.gallery.model.FileRef;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.view.AppTracker;
import com.obridex.gallery.view.BaseActivity;
import com.obridex.gallery.view.theme.ThemeConfig;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.viewmodel.OperationViewModel;

import java.io.File;

/**
 * Folder explorer
 *
 * Allows choosing a single folder to create an album from
 */
public class ExplorerActivity extends BaseActivity implements CreateFolderDialog.FolderNameListener {

    /**
     * Package-visible so ExplorerInjector can assign it, and it must be set before onCreate builds
     * the adapter.
     */
    StorageManager storageManager;
    private FolderAdapter adapter;
    private TextView breadcrumbView;
    /**
     * Mirrors the node last reported through the adapter's NodeSelectListener; it is null while
     * the list of storage roots is shown.
     */
    private FolderNode currentNode;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why updateMenuVisibility
     * checks each one before use.
     */
    private MenuItem doneMenuItem;
    private MenuItem addMenuItem;
    /**
     * Cached in onCreate so menu icons can be tinted later, when the menu is created.
     */
    private boolean lightTheme;

    @Override
    protected void onAlbumCreateError(Operation operation, Exception exception) {
        // When an exception is present, its text is appended on a new line after the localized
        // message.
        hideProgress();

        String errorMessage = getString(R.string.create_album_error_message);
        if (exception != null) {
            errorMessage += "\n" + exception;
        }

        AppTracker.showAlert(this, errorMessage);
    }

    /**
     * Read from EXTRA_ALLOW_CREATE_ALBUM and false when the extra is missing, in which case the
     * add item stays hidden.
     */
    private boolean allowCreate;
    private OperationViewModel viewModel;

    /**
     * Return the chosen album to the caller
     */
    private void returnSelectedAlbum(Album album) {
        Intent resultIntent = new Intent();
        // Both extras use the private key constants declared at the end of this class.
        resultIntent.putExtra(ExplorerActivity.EXTRA_SELECTED_PATH, album.getPath());
        resultIntent.putExtra(ExplorerActivity.EXTRA_NAME, album.getName());

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Checks if the chosen folder name is available
     *
     * @param parentFolder Parent folder to search sub-folders
     * @param folderName Folder name
     * @return true if the given name is not used by another sub-folder
     */
    private boolean isNameAvailable(File parentFolder, String folderName) {
        // listFiles returns null when the path is not a readable directory; that case counts as
        // available, just like an empty folder.
        File[] files = parentFolder.listFiles();
        if (files == null || files.length == 0) {
            // Folder is empty
            return true;
        }

        for (File file : files) {
            // Only directories are compared, by exact case-sensitive name, so a plain file with
            // the same name does not block the choice.
            if (file.isDirectory() && file.getName().equals(folderName)) {
                return false;
            }
        }

        return true;
    }

    private void updateBreadcrumb(FolderNode node) {
        // A null node means the roots list is shown, so there is no path to display.
        if (node == null) {
            breadcrumbView.setVisibility(View.GONE);
        } else {
            breadcrumbView.setVisibility(View.VISIBLE);
            String text = buildBreadcrumb(node);
            breadcrumbView.setText(text);
        }
    }

    private String buildBreadcrumb(FolderNode node) {
        StringBuilder sb = new StringBuilder();

        int level = 0;

        // Walks from the node up through its parents and puts each label in front with a slash;
        // for folder c under b under root a, the text grows from c to b/c to a/b/c.
        while (node != null) {
            String currentName = nodeLabel(node);
            if (level++ == 0) {
                sb.append(currentName);
            } else {
                sb.insert(0, "/");
                sb.insert(0, currentName);
            }

            node = node.getParent();
        }

        return sb.toString();
    }

    private String nodeLabel(FolderNode node) {
        // Storage roots of primary or secondary type show a localized label instead of their
        // directory name; everything else falls back to getName.
        if (node instanceof StorageRootNode) {
            StorageRootNode rootNode = (StorageRootNode)node;
            switch (rootNode.getStorage().getType()) {
                case PRIMARY:
                    return getString(R.string.explorer_storage_root_primary);
                case SECONDARY:
                    return getString(R.string.explorer_storage_root_secondary);
            }
        }

        return node.getName();
    }

    /**
     * Sync with current navigation
     */
    private void updateMenuVisibility(FolderNode node) {

        if (doneMenuItem != null) {
            // Done appears only inside a real folder, never on a storage root or on the roots
            // list.
            boolean isFolderEntry = node instanceof FolderEntry;
            doneMenuItem.setVisible(isFolderEntry);
        }

        if (addMenuItem != null) {
            boolean visible = node != null;
            // Add needs the caller's flag and an open node, so it is also offered at a storage
            // root.
            addMenuItem.setVisible(allowCreate && visible);
        }
    }

    /**
     * Shows a {@link CreateFolderDialog} for creating a new sub folder
     */
    private void showCreateFolderDialog() {
        // Nothing is shown on the roots list, because a new folder needs a parent folder.
        if (currentNode == null) {
            return;
        }

        CreateFolderDialog dlg = new CreateFolderDialog();
        dlg.show(getSupportFragmentManager(), "dialog_create_folder");
    }

    /**
     * Create an album from the chosen folder
     */
    private void createAlbumFromFolder() {
        if (currentNode == null) {
            return;
        }

        // Unlike folder creation, this call returns its result directly, and SUCCESS finishes the
        // activity with the album; statuses other than the three handled ones are ignored here.
        AlbumOperationResult result = viewModel.createFolder(currentNode.getFile().getPath());

        switch (result.getStatus()) {
            case SUCCESS:
                returnSelectedAlbum(result.getAlbum());
                break;
            case ALREADY_EXISTS:
                AppTracker.showAlert(this, R.string.explorer_error_album_exists);
                break;
            case FOLDER_NOT_EMPTY:
                AppTracker.showAlert(this, R.string.explorer_error_folder_not_empty);
                break;
        }
    }

    /**
     * If there are more levels go to upper level
     */
    @Override
    public void onBackPressed() {
        // navigateUp returns false only when there is no higher level, and only then does the
        // default back handling close the activity.
        if (!adapter.navigateUp()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first because the adapter built below needs storageManager. The theme is
        // applied before super.onCreate and setContentView so the inflated views use it.
        GalleryAppBase.getAppInjector().inject(this);

        ThemeConfig themeConfig = ThemeUtils.applyTheme(this);
        lightTheme = themeConfig.isLight();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);

        allowCreate = getIntent().getBooleanExtra(EXTRA_ALLOW_CREATE_ALBUM, false);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        if (toolBar != null) {

            toolBar.setTitle(R.string.explorer_title);
            setSupportActionBar(toolBar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Breadcrumb path
        breadcrumbView = (TextView) findViewById(R.id.text_view_breadcrumb);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The listener fires for each navigation, including the first one from loadRoots when
        // exactly one storage volume exists.
        adapter = new FolderAdapter(storageManager, themeConfig.isLight(), node -> {

            // Listen to navigation changes
            currentNode = node;
            // Update menu item visibility
            updateMenuVisibility(currentNode);
            updateBreadcrumb(node);
        });
        recyclerView.setAdapter(adapter);

        // load default
        adapter.loadRoots();

        // Listen to processing the creation of the new album
        viewModel = ViewModelProviders.of(this).get(OperationViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.activity_explorer, menu);

        // Init menu references
        doneMenuItem = menu.findItem(R.id.action_done);
        addMenuItem = menu.findItem(R.id.action_add);

        // Theming
        for (int i=0; i<menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                ThemeUtils.tintDrawable(this, icon, lightTheme);
            }
        }

        // The menu can be created after the first navigation callback, so visibility is synced
        // again from the adapter's node.
        updateMenuVisibility(adapter.getCurrentNode());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add:
                // Create a new sub folder
                AnalyticsHub.getExplorerEvents().createFolder();
                showCreateFolderDialog();
                return true;
            case R.id.action_done:
                // Use the opened folder as album
                AnalyticsHub.getExplorerEvents().selectFolder();
                createAlbumFromFolder();
                return true;
            // The toolbar up arrow closes the explorer at once, unlike back, which climbs one
            // level.
            case android.R.id.home:
                ExplorerActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFolderNameEntered(String name) {
        // A name is acted on only while a folder is open; otherwise it is dropped.
        if (currentNode == null) {
            return;
        }

        File currentFolder = currentNode.getFile();

        // The name is checked against existing sub-folders before the view model is asked to
        // create it, and the FOLDER_CREATE branch of onOperationResult handles the created folder.
        if (isNameAvailable(currentFolder, name)) {
            // Create new sub folder
            viewModel.createFolder(currentFolder.getPath(), name, this);
        } else {
            AppTracker.showAlert(this, R.string.explorer_error_folder_exists);
        }

    }

    @Override
    protected void onOperationResult(Operation operation) {
        super.onOperationResult(operation);

        switch (operation.getType()) {
            case ALBUM_CREATE: {
                // A missing payload is treated as a failed creation and thrown, not passed on to
                // the caller.
                AlbumOperationResult result = (AlbumOperationResult)operation.getPayload();
                if (result == null) {
                    throw new IllegalArgumentException("Album was not created");
                }

                // Return to caller
                returnSelectedAlbum(result.getAlbum());
                break;
            }
            case FOLDER_CREATE: {
                // Show created folder
                FileRef fileRef = (FileRef)operation.getPayload();
                if (fileRef == null) {
                    throw new IllegalArgumentException("Folder was not created");
                }
                // The new folder gets the adapter's current node as its parent, so the breadcrumb
                // and back navigation continue from the folder it was created in.
                FolderEntry folderEntry = new FolderEntry(fileRef.getFile(), adapter.getCurrentNode());
                adapter.openNode(folderEntry);
                break;
            }
            default:
                // Ignore result
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, so returning to the activity counts again.
        AnalyticsHub.getExplorerEvents().start();
    }

    /**
     * Name of the chosen album
     */
    private static final String EXTRA_NAME = "extra_name";

    /**
     * Used to get selected path to create the album
     */
    private static final String EXTRA_SELECTED_PATH = "extra_selected_path";

    /**
     * Allows creating new albums
     */
    public static final String EXTRA_ALLOW_CREATE_ALBUM = "extra_allow_create_album";
}
