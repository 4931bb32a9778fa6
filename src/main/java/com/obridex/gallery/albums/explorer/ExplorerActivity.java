/*
 * Lets the user browse storage roots and folders, create subfolders, and turn the opened folder
 * into a new album whose path and name go back to the caller as the activity result. The adapter
 * owns navigation, and its callback stores the opened node in currentFolder, then refreshes menu
 * visibility and the breadcrumb. The options menu may be inflated before or after any navigation,
 * so both menu items are null-checked and their visibility is recomputed when the menu is built.
 * Folder creation runs from CreateFolderDialog into createFolder and on to the presenter, and its
 * result returns through onActionResult, which opens the new folder.
 */
package com.obridex.gallery.albums.explorer;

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

import com.obridex.gallery.AppComponent;
import com.obridex.gallery.BaseActivity;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.albums.explorer.CreateFolderDialog.CreateFolderListener;
import com.obridex.gallery.ui.MenuSettings;
import com.obridex.gallery.ui.OptionsMenuHelper;
import com.obridex.gallery.util.MapLauncher;
import com.obridex.gallery.model.AlbumCreateResult;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.FolderCreateResult;
import com.obridex.gallery.model.LoadResult;
import com.obridex.gallery.presenter.explorer.ExplorerPresenter;

import java.io.File;

import javax.inject.Inject;

public class ExplorerActivity extends BaseActivity implements CreateFolderListener {

    @Inject
    ExplorerPresenter presenter;

    private MenuItem addMenuItem;
    private boolean showStorageIcons;
    private ExplorerAdapter adapter;
    private TextView breadcrumbView;
    private MenuItem doneMenuItem;
    /**
     * Package-private and null until the adapter's callback first fires, so the add, done and
     * create-folder paths all return early while it is null.
     */
    ExplorerNode currentFolder;
    private boolean allowCreateAlbum;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        AppComponent.injector().inject(this);

        // Settings are read before super.onCreate, and the storage-icon flag is kept in a field
        // because onCreateOptionsMenu passes it to the icon tinting later.
        final MenuSettings menuSettings = OptionsMenuHelper.applySettings(this);
        showStorageIcons = menuSettings.showStorageIcons();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);

        // The caller decides whether the add action is offered, and it stays hidden when the extra
        // is absent (default false).
        allowCreateAlbum = getIntent().getBooleanExtra("extra_allow_create_album", false);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(R.string.explorer_title);
            setSupportActionBar(toolbar);

            final ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        breadcrumbView = (TextView) findViewById(R.id.text_view_breadcrumb);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets the storage-icon flag and a callback that receives each node the user
        // opens.
        adapter = new ExplorerAdapter(
                menuSettings.showStorageIcons(),
                node -> {
                    // Remember the folder the user navigated into and refresh menu and breadcrumb
                    currentFolder = node;
                    updateMenuVisibility(currentFolder);
                    updateBreadcrumb(node);
                });
        recyclerView.setAdapter(adapter);
        // Navigation starts at the storage roots with no folder selected, so the breadcrumb and
        // menu only update once the callback runs.
        adapter.loadRoots();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.explorer().trackScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_explorer, menu);
        // Both items are kept in fields so updateMenuVisibility can toggle them later, and they
        // stay null until this method has run.
        doneMenuItem = menu.findItem(R.id.action_done);
        addMenuItem = menu.findItem(R.id.action_add);

        for (int i = 0; i < menu.size(); i++) {
            final Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                OptionsMenuHelper.tintIcon(this, drawable, showStorageIcons);
            }
        }

        // Uses the adapter's current node, not currentFolder, to set the initial visibility.
        updateMenuVisibility(adapter.getCurrentNode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        int selectedId = item.getItemId();

        switch (selectedId) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_add:
                Analytics.explorer().trackAddClick();
                showCreateFolderDialog();
                break;
            case R.id.action_done:
                Analytics.explorer().trackDoneClick();
                createAlbum();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first moves up one level in the adapter, and the default back handling runs only
        // when navigateUp reports that nothing was popped.
        boolean popped = adapter.navigateUp();
        if (!popped) {
            super.onBackPressed();
        }
    }

    private void updateBreadcrumb(final ExplorerNode currentFolder) {
        if (currentFolder == null) {
            breadcrumbView.setVisibility(View.GONE);
            return;
        }

        breadcrumbView.setVisibility(View.VISIBLE);
        final String breadcrumbPath = buildBreadcrumbPath(currentFolder);
        breadcrumbView.setText(breadcrumbPath);
    }

    /**
     * Walks the parent chain from the given node upward, prepending each ancestor and a "/" so the
     * root ends up first. For example, C with parent B and grandparent A builds "C", then "B/C",
     * then "A/B/C".
     */
    private String buildBreadcrumbPath(final ExplorerNode currentFolder) {
        ExplorerNode temp = currentFolder;
        final StringBuilder pathBuilder = new StringBuilder();

        int i = 0;
        while (temp != null) {
            final String displayName = folderDisplayName(temp);
            if (i == 0) {
                pathBuilder.append(displayName);
            } else {
                pathBuilder.insert(0, "/");
                pathBuilder.insert(0, displayName);
            }

            i++;
            temp = temp.getParent();
        }

        return pathBuilder.toString();
    }

    private String folderDisplayName(final ExplorerNode temp) {
        // Storage roots of type PRIMARY or SECONDARY get localized labels, and any other node or
        // root type falls through to its own name.
        if (temp instanceof StorageNode) {
            switch (((StorageNode) temp).getStorageRoot().getType()) {
                case PRIMARY:
                    return getString(R.string.explorer_storage_root_primary);
                case SECONDARY:
                    return getString(R.string.explorer_storage_root_secondary);
            }
        }

        return temp.getName();
    }

    private void showCreateFolderDialog() {
        if (currentFolder == null) {
            return;
        }

        new CreateFolderDialog().show(getSupportFragmentManager(), "dialog_create_folder");
    }

    final void updateMenuVisibility(final ExplorerNode node) {
        if (doneMenuItem != null) {
            // instanceof is false for null and for non-folder nodes such as storage roots, so done
            // appears only inside a real folder.
            doneMenuItem.setVisible(node instanceof FolderNode);
        }

        if (addMenuItem != null) {
            // Unlike done, add is shown for any selected node, storage roots included, as long as
            // the caller allowed album creation.
            addMenuItem.setVisible(allowCreateAlbum && node != null);
        }
    }

    private void createAlbum() {
        if (currentFolder == null) {
            return;
        }

        // The album is created synchronously from the current folder's path. SUCCESS returns the
        // album at once, two statuses show an error message, and any other status does nothing
        // here.
        final AlbumCreateResult result = AppComponent
                .albumManager()
                .createAlbum(currentFolder.getFile().getPath());

        switch (result.getStatus()) {
            case SUCCESS:
                returnSelectedAlbum(result.getAlbum());
                break;
            case ALREADY_EXISTS:
                MapLauncher.showMessage(this, R.string.explorer_error_album_exists);
                break;
            case FOLDER_NOT_EMPTY:
                MapLauncher.showMessage(this, R.string.explorer_error_folder_not_empty);
                break;
        }
    }

    private void returnSelectedAlbum(final Album album) {
        final Intent data = new Intent();
        data.putExtra("extra_selected_path", album.getPath());
        data.putExtra("extra_name", album.getName());
        // The caller reads the album's path and name from these extras with RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActionResult(final com.obridex.gallery.model.LoadResult response) {
        super.onActionResult(response);

        // ALBUM_CREATE takes the same exit as a synchronous success. FOLDER_CREATE wraps the new
        // path in a FolderNode whose parent is the adapter's current node and opens it.
        switch (response.getType()) {
            case ALBUM_CREATE:
                final AlbumCreateResult result = (AlbumCreateResult) response.getData();
                returnSelectedAlbum(result.getAlbum());
                break;
            case FOLDER_CREATE:
                final FolderCreateResult folderCreateResponse = (FolderCreateResult) response.getData();
                final File newFolder = new File(folderCreateResponse.getPath());
                adapter.openNode(new FolderNode(newFolder, adapter.getCurrentNode()));
                break;
        }
    }

    @Override
    protected void onActionError(final com.obridex.gallery.model.LoadResult response, final Exception ex) {
        hideProgress();
        final String errorText = getString(R.string.create_album_error_message);
        // The exception text, when present, is appended on a new line below the generic error
        // message.
        MapLauncher.showMessage(this, ex != null ? errorText + "\n" + ex : errorText);
    }

    @Override
    public void createFolder(final String folderName) {
        if (currentFolder == null) {
            return;
        }

        final File folder = currentFolder.getFile();
        // The duplicate check is done locally before the presenter is asked to create anything.
        if (isFolderNameFree(folder, folderName)) {
            presenter.createFolder(folder.getPath(), folderName, this, this);
        } else {
            MapLauncher.showMessage(this, R.string.explorer_error_folder_exists);
        }
    }

    private boolean isFolderNameFree(final File folder, final String folderName) {
        // File.listFiles returns null when the path is not a readable directory, and that case is
        // treated as free, like an empty folder.
        final File[] subFolders = folder.listFiles();
        if (subFolders == null || subFolders.length == 0) {
            return true;
        }

        for (File ex : subFolders) {
            // The match is exact and case-sensitive and only counts directories, so a plain file
            // with the same name does not block the folder.
            if (ex.isDirectory() && ex.getName().equals(folderName)) {
                return false;
            }
        }

        return true;
    }

}
