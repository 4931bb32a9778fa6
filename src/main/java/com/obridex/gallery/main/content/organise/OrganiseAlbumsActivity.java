/*
 * Lets the user reorder albums in a list and saves the chosen order. onCreate builds the toolbar
 * and list adapter, then gives the adapter a starting order: from saved state after recreation, or
 * from AlbumStore otherwise. onStart then requests albums sorted by name, which arrive through
 * onAlbumsLoaded and are handed to the adapter. The adapter holds the order being edited;
 * onSaveInstanceState and the done action both read it back, and the done action writes it to
 * AlbumStore and closes the screen.
 */
package com.obridex.gallery.main.content.organise;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obridex.gallery.AlbumStore;
import com.obridex.gallery.App;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsManager;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumListListener;
import com.obridex.gallery.model.AlbumSort;
import com.obridex.gallery.model.data.album.AlbumCollection;
import com.obridex.gallery.model.data.album.AlbumNameComparator;
import com.obridex.gallery.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganiseAlbumsActivity extends AppCompatActivity implements AlbumListListener {
    /**
     * Read once in onCreate and reused for the adapter and for tinting menu icons, so both follow
     * the same theme.
     */
    private boolean darkTheme;
    private AlbumListAdapter adapter;


    /**
     * Called by the adapter, through the callback passed in onCreate, with an album count that is
     * formatted into the subtitle string.
     */
    private void updateSubtitle(Toolbar toolbar, int albumCount) {
        toolbar.setSubtitle(getString(R.string.organise_albums_subtitle_format, albumCount));
    }

    /**
     * Copies the adapter's order into a new list before storing it, then closes the screen. Only
     * the done action reaches here, so leaving by back or up discards the edits.
     */
    private void saveAndFinish() {
        ArrayList<Album> albums = new ArrayList<>(adapter.getAlbumOrder());
        AlbumStore.saveAlbumOrder(this, albums);
        finish();
    }

    @Override
    public void onAlbumsLoaded(AlbumCollection collection) {
        // Loading is started in onStart and reports back through this listener, so results can
        // arrive after the screen is already finishing; they are dropped then.
        if (isFinishing()) return;

        List<Album> albums = new ArrayList<>(collection.size());
        for (int i = 0, si = collection.size(); i < si; i++) {
            albums.add(collection.get(i));
        }

        // The adapter is given the albums in AlbumNameComparator order, whatever sort the load
        // used; the user's own order reaches the adapter separately, through setAlbumOrder.
        Collections.sort(albums, new AlbumNameComparator());
        adapter.setAlbums(albums);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme flag is read before super.onCreate, so it is ready before any view or adapter
        // is built.
        darkTheme = ThemeHelper.getTheme(this).isDark();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organise_albums);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.organise_albums_title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlbumListAdapter(darkTheme, albumCount -> updateSubtitle(toolbar, albumCount));
        recyclerView.setAdapter(adapter);

        // Restore the order being edited, otherwise start from the stored order
        List<Album> albumList;
        // The key must match the one written in onSaveInstanceState. A null list from either
        // source leaves the adapter without a starting order.
        if (savedInstanceState != null && savedInstanceState.containsKey("bundle_album_list")) {
            albumList = savedInstanceState.getParcelableArrayList("bundle_album_list");
        } else {
            albumList = AlbumStore.loadAlbumOrder(this);
        }
        if (albumList != null) {
            adapter.setAlbumOrder(albumList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_organise_albums, menu);
        // Every inflated item that has an icon is tinted for the current theme; items without an
        // icon are left as they are.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                ThemeHelper.tintDrawable(this, icon, darkTheme);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Up behaves like back and leaves without saving.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_done:
                AnalyticsManager.getInstance().logOrganiseAlbumsDone();
                saveAndFinish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList takes an ArrayList, hence the copy of the adapter's list.
        outState.putParcelableArrayList("bundle_album_list", new ArrayList<>(adapter.getAlbumOrder()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the albums are reloaded and the shown
        // event is logged each time the screen becomes visible.
        AnalyticsManager.getInstance().logOrganiseAlbumsShown();
        App.getModel().loadAlbums(new AlbumSort(AlbumSort.Sort.NAME), this);
    }
}
