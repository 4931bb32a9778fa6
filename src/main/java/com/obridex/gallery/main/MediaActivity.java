/*
 * Shows the media of a single album passed in the launch intent. The toolbar gets the album's name
 * with an up arrow, and a media stream fragment is added for the album's content URI. Like the
 * home screen, it wires an organise action bar to the base activity's perform and cancel actions,
 * and selection mode controls the app bar's visibility.
 */
package com.obridex.gallery.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.main.fragment.media.MediaStreamFragment;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumUris;
import com.obridex.gallery.ui.OptionsMenuHelper;
import com.obridex.gallery.widget.OrganiseActionBar;

public class MediaActivity extends BaseActivity {
    private AppBarLayout appBarLayout;

    /**
     * The album travels as a parcelable extra, and onCreate reads it back under the same "album"
     * key.
     */
    public static Intent newIntent(final Context context, final Album album, final boolean modePicker) {
        final Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("mode-picker", modePicker);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        OptionsMenuHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        // This can be null when the intent lacks the extra; then no title is set and no fragment
        // is added.
        final Album album = getIntent().getParcelableExtra("album");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up arrow and title are set only when an
        // action bar exists.
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (album != null) {
                actionBar.setTitle(album.getName());
            }
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        setupActionBar();

        if (album != null) {
            // After recreation the FragmentManager has already restored the fragment, so a new one
            // is added only when none is found, which avoids two stacked copies.
            MediaStreamFragment fragment = (MediaStreamFragment)
                                                   getSupportFragmentManager().findFragmentById(R.id
                                                                  .fragment_media_stream_container);
            if (fragment == null) {
                fragment = new MediaStreamFragment();
                final Bundle arguments = new Bundle();
                // The fragment receives only the album's content URI, not the Album object itself.
                arguments.putParcelable("content-uri", AlbumUris.getContentUri(album));
                fragment.setArguments(arguments);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_media_stream_container,
                                fragment)
                        .commit();
            }
        }
    }

    private void setupActionBar() {
        final OrganiseActionBar organiseActionBar
                = (OrganiseActionBar) findViewById(R.id.organise_action_bar);
        organiseActionBar.setButtonTint(OptionsMenuHelper.getTintColor(this));
        // The primary and secondary buttons both run the same organise action; only cancel
        // differs.
        organiseActionBar.setCallbacks(new OrganiseActionBar.OrganiseActionListener() {
            @Override
            public void onPrimaryAction() {
                performOrganiseAction();
            }

            @Override
            public void onSecondaryAction() {
                performOrganiseAction();
            }

            @Override
            public void onCancelAction() {
                cancelOrganiseAction();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getMediaTracker().trackStart();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this activity instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setSelectionMode(final boolean selectionMode) {
        // The app bar is visible only in selection mode and is hidden when selection mode ends.
        appBarLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }
}
