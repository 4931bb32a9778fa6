/*
 * Shows the hidden albums in comparator order and lets the user unhide one after confirming. The
 * adapter receives the sorted list and this activity as its UnhideListener, and it calls
 * onUnhideRequested for a chosen album. Confirming unhides the album through the album manager and
 * then removes its row from the adapter, so the list updates without being reloaded.
 */
package com.obridex.gallery.albums.hidden;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obridex.gallery.AppComponent;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.albums.hidden.UnhideDialog.UnhideListener;
import com.obridex.gallery.ui.OptionsMenuHelper;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.album.sort.AlbumComparator;

import java.util.Collections;
import java.util.List;

public class HiddenAlbumsActivity extends AppCompatActivity implements UnhideListener {

    /**
     * Package-private, and used both to build the list and, from the dialog callback, to drop
     * unhidden rows.
     */
    HiddenAlbumsAdapter albumAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Settings are applied before super.onCreate, and the returned settings are not used here.
        OptionsMenuHelper.applySettings(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_albums);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.hidden_albums_title);
        setSupportActionBar(toolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final List<Album> hiddenAlbums = AppComponent.albumManager().getHiddenAlbums();
        // The list is sorted in place before it goes to the adapter, so rows appear in
        // AlbumComparator order.
        Collections.sort(hiddenAlbums, new AlbumComparator());

        albumAdapter = new HiddenAlbumsAdapter(hiddenAlbums, this);
        recyclerView.setAdapter(albumAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.hiddenAlbums().trackScreen();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onUnhideRequested(final Album album) {
        // The title is formatted with the album's name, and Cancel has no listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.hidden_albums_unhide_dialog_title, album.getName()))
                .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    // Make the album visible again and drop it from the list
                    Analytics.hiddenAlbums().trackUnhide();
                    // The album manager is updated before the row is removed, so the adapter only
                    // drops albums that were already unhidden.
                    AppComponent.albumManager().unhideAlbum(album);
                    albumAdapter.removeAlbum(album);
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

}
