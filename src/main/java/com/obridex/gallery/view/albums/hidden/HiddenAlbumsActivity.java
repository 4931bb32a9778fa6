/*
 * Builds the screen in onCreate: toolbar with an Up arrow, the view model, and the hidden albums
 * sorted and handed to the adapter, with the activity itself as click listener. Confirming the
 * dialog unhides the album through the view model, then drops its row from the adapter. Opening
 * the screen and unhiding are both reported to analytics.
 */
package com.obridex.gallery.view.albums.hidden;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumNameComparator;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.viewmodel.AlbumViewModel;

import java.util.Collections;
import java.util.List;

/**
 * Lists albums from AlbumViewModel sorted by name; tapping one asks for confirmation before it is
 * passed to unhideAlbum and dropped from the list.
 */
public class HiddenAlbumsActivity
        extends AppCompatActivity
        implements AlbumViewHolder.AlbumClickListener
{
    /**
     * Both fields are set in onCreate and read later by the dialog's OK handler.
     */
    private AlbumViewModel viewModel;
    private AlbumsAdapter adapter;

    @Override
    public void onAlbumClick(final Album album)
    {
        new AlertDialog.Builder(this)
              .setTitle(getString(R.string.hidden_albums_unhide_dialog_title, album.getName()))
              .setPositiveButton(R.string.common_ok, (dialog, which) ->
                {
                    // The event is logged, the view model unhides the album, then the row goes;
                    // Cancel has a null listener, so it only closes the dialog.
                    AnalyticsHub.getAlbumEvents().unhide();
                    viewModel.unhideAlbum(album);
                    adapter.removeAlbum(album);
                })
              .setNegativeButton(R.string.common_cancel, null)
              .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and setContentView so any theme it sets is in force when the
        // layout is inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_albums);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.hidden_albums_title);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; when a bar exists, its Up press arrives as
        // android.R.id.home in onOptionsItemSelected.
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<Album> albums = viewModel.getHiddenAlbums();
        // Sorted in place; the adapter keeps this same list object, so its removals change it too.
        Collections.sort(albums, new AlbumNameComparator());
        adapter = new AlbumsAdapter(albums, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        //noinspection SwitchIntDef
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up closes this activity instead of navigating to a declared parent.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, including returns from the background, not only on creation.
        AnalyticsHub.getAlbumEvents().manageHiddenStart();
    }
}
