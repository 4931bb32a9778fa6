/*
 * Screen that shows an albums fragment under a themed toolbar and fills it once the media library
 * model arrives. onCreate applies the current theme and adds the fragment a single time.
 * onModelLoaded closes the screen when no library is given. Otherwise it passes the items of the
 * library's "albums" album to that fragment. The toolbar's up arrow simply finishes the activity.
 */
package com.obridex.gallery.copymove;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obridex.gallery.BaseActivity;
import com.obridex.gallery.R;
import com.obridex.gallery.common.ActivityHelper;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.MediaLibrary;
import com.obridex.gallery.theme.Theme;
import com.obridex.gallery.theme.ThemeHelper;

public class CopyMoveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // up its style.
        Theme theme = ThemeHelper.getCurrentTheme(this);
        setTheme(theme.getStyleRes());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copymove);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(theme.getToolbarColor());
        toolbar.setTitle(R.string.copymove_activity_title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After a recreation the fragment manager restores the fragment tagged "albums", so a new
        // one is only added when none exists.
        if (getSupportFragmentManager().findFragmentByTag("albums") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AlbumsFragment(), "albums")
                    .commit();
        }
    }


    @Override
    protected void onResume() {
        ActivityHelper.onActivityResumed(this);
        super.onResume();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void onModelLoaded(MediaLibrary library) {
        super.onModelLoaded(library);
        // A null library leaves nothing to copy or move into, so the screen closes.
        if (library == null) {
            finish();
        } else {
            // Items are pushed only when the container holds the albums fragment; any other
            // fragment there is left untouched.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof AlbumsFragment) {
                Album album = library.getAlbum("albums");
                ((AlbumsFragment) fragment).setItems(album.getItems());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up ends this activity instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
