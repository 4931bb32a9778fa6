/*
 * Shows one media stream for a content URI passed in the start intent, titled from the same
 * intent, with an organise bar for copy, move and delete on a selection. createIntent writes the
 * extras that onCreate and isPickerMode read back. onCreate adds a MediaStreamFragment only when a
 * URI was given and no fragment was restored.
 */
package com.obridex.gallery.view.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.view.AlbumPickerMode;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.view.main.stream.MediaStreamFragment;
import com.obridex.gallery.view.widget.OrganiseActionBar;

public class MediaActivity extends SelectionActivity {
    /**
     * Shown only while selection mode is on.
     */
    private AppBarLayout appBarLayout;

    /**
     * These extra keys must match the ones read in onCreate and isPickerMode. Picker
     * mode defaults to false when the extra is missing.
     */
    public static Intent createIntent(Context context, Uri contentUri, String title, boolean pickerMode) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("content-uri", contentUri);
        intent.putExtra("title", title);
        intent.putExtra("mode-picker", pickerMode);
        return intent;
    }

    @Override
    boolean isPickerMode() {
        return getIntent().getBooleanExtra("mode-picker", false);
    }

    private void setupOrganiseActionBar() {
        OrganiseActionBar organiseActionBar = (OrganiseActionBar) findViewById(R.id.organise_action_bar);
        organiseActionBar.setButtonTint(ThemeUtils.isLightTheme(this));
        // These are the same callbacks as MainActivity's organise bar. addToAlbum and
        // confirmDelete are inherited from SelectionActivity.
        organiseActionBar.setCallbacks(new OrganiseActionBar.Callbacks() {
            @Override
            public void onCopy() {
                addToAlbum(AlbumPickerMode.COPY);
            }

            @Override
            public void onMove() {
                addToAlbum(AlbumPickerMode.MOVE);
            }

            @Override
            public void onDelete() {
                confirmDelete();
            }
        });
    }

    @Override
    protected void onSelectionModeChanged(boolean selectionMode) {
        // Unlike MainActivity, which swaps its bottom navigation, this screen hides the whole app
        // bar outside selection mode.
        appBarLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media);

        Intent intent = getIntent();
        // Either extra may be absent. A null title keeps the action bar's default title, and a
        // null URI leaves the container empty.
        Uri contentUri = intent.getParcelableExtra("content-uri");
        String title = intent.getStringExtra("title");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (title != null) {
                actionBar.setTitle(title);
            }
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        setupOrganiseActionBar();

        if (contentUri != null) {
            MediaStreamFragment mediaStream = (MediaStreamFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_media_stream_container);
            // After recreation the fragment manager has already restored the fragment into the
            // container, so adding another would stack a duplicate.
            if (mediaStream == null) {
                mediaStream = MediaStreamFragment.newInstance(contentUri);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_media_stream_container, mediaStream)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes this activity instead of doing up navigation, returning to
            // whichever screen started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a start event from the album event group on each onStart, not the main events
        // MainActivity uses.
        AnalyticsHub.getAlbumEvents().start();
    }
}
