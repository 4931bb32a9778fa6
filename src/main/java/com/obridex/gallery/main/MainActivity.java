/*
 * Hosts the home screen, where a bottom navigation bar switches one content container between the
 * albums, organise and all-media fragments. The first tab comes from the saved state or, if none
 * was saved, from the home-screen setting. Every selection runs through
 * onBottomNavigationItemSelected, which marks the chosen TabHolder, logs the tab, and then either
 * replaces the fragment or tells the fragment already shown that its tab was reselected. While
 * started, the activity listens to SelectedTabStore for the new-media count, and to the media
 * library and HomePresenter for changes that refresh the organise tab's badge. Selection mode
 * swaps the bottom navigation for an organise action bar.
 */
package com.obridex.gallery.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obridex.gallery.AppComponent;
import com.obridex.gallery.FeatureFlags;
import com.obridex.gallery.R;
import com.obridex.gallery.SettingsPrefs;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.main.fragment.albums.AlbumsFragment;
import com.obridex.gallery.main.fragment.media.AllMediaFragment;
import com.obridex.gallery.main.fragment.organise.OrganiseFragment;
import com.obridex.gallery.main.navigation.SelectedTabStore;
import com.obridex.gallery.main.navigation.TabHolder;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.AlbumListener;
import com.obridex.gallery.model.LoadResult;
import com.obridex.gallery.presenter.PresenterBase;
import com.obridex.gallery.presenter.home.HomePresenter;
import com.obridex.gallery.presenter.home.HomeView;
import com.obridex.gallery.ui.OptionsMenuHelper;
import com.obridex.gallery.util.MapLauncher;
import com.obridex.gallery.widget.OrganiseActionBar;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements SelectedTabStore.Listener {
    /**
     * Bundle key for the checked menu position of the bottom navigation, written in
     * onSaveInstanceState and read back in getSelectedTabIndex.
     */
    private static final String KEY_BNAV_SELECTION = "bottom_navigation_selection";
    @Inject
    HomePresenter presenter;
    /**
     * The presenter calls this with its view, and the view's organise count becomes the badge
     * number; it is subscribed in onStart and removed in onStop.
     */
    private final PresenterBase.Subscription<HomeView> presenterListener
            = view -> updateOrganiseBadge(view.getOrganiseCount());
    /**
     * Every kind of album change does the same thing: it recomputes the organise badge from the
     * presenter's current count.
     */
    private final AlbumListener albumListener = new AlbumListener() {
        @Override
        public void onAlbumAdded(Album album) {
            refreshOrganiseBadge();
        }

        @Override
        public void onAlbumRenamed(Album album) {
            refreshOrganiseBadge();
        }

        @Override
        public void onAlbumDeleted(Album album) {
            refreshOrganiseBadge();
        }

        @Override
        public void onAlbumMoved(Album album) {
            refreshOrganiseBadge();
        }

        @Override
        public void onAlbumUpdated(Album album) {
            refreshOrganiseBadge();
        }
    };
    private Toolbar toolbar;
    /**
     * Start and end insets as the layout set them, kept so that setToolbarTitle can restore them
     * after setToolbarView has zeroed both.
     */
    private int contentInsetStart;
    private int contentInsetEnd;
    /**
     * The custom view currently added to the toolbar, if any; setToolbarView replaces it and
     * setToolbarTitle removes it.
     */
    private View toolbarView;
    private OrganiseActionBar organiseActionBar;

    private BottomNavigationView bottomNavigation;

    private TabHolder mediaTab;

    private TabHolder albumsTab;

    TabHolder organiseTab;

    public static Intent newIntent(final Context context, final boolean modePicker) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("mode-picker", modePicker);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so presenter is already set when super.onCreate
        // recreates any saved fragments.
        AppComponent.getInjector().inject(this);

        // The theme is applied before super.onCreate and setContentView because Android reads the
        // theme when the views are inflated.
        OptionsMenuHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The insets are read here, before any custom view can zero them.
        contentInsetStart = toolbar.getContentInsetStart();
        contentInsetEnd = toolbar.getContentInsetEnd();
        setSupportActionBar(toolbar);

        setupBottomNavigation(savedInstanceState);

        setupActionBar();

        showVersionHistoryIfUpdated();
    }

    private void setupBottomNavigation(final Bundle savedInstanceState) {
        bottomNavigation = (BottomNavigationView)
                                   findViewById(R.id.bottom_navigation);
        mediaTab = new TabHolder(this, bottomNavigation, R.id.action_content_media);
        albumsTab = new TabHolder(this, bottomNavigation, R.id.action_content_albums);
        organiseTab = new TabHolder(this, bottomNavigation, R.id.action_content_organise);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onBottomNavigationItemSelected);

        // Index 0, 1 and 2 map to albums, organise and media; any other index gives 0, and then no
        // tab is selected here.
        final int selectedItem = tabIdForIndex(getSelectedTabIndex(savedInstanceState));
        if (selectedItem != 0) {
            // Clicking the item view runs the selection listener, so the first fragment is shown
            // by the same path as a user tap. If the FragmentManager has already restored a
            // fragment of that type, that fragment gets onTabReselected instead of being replaced.
            bottomNavigation.findViewById(selectedItem).performClick();
        }
    }

    private boolean onBottomNavigationItemSelected(final MenuItem item) {
        // Read before anything changes, this is the fragment now in the container, and its type
        // decides between reselecting and replacing below.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        updateTabs(item.getItemId());
        // Selecting the tab that is already shown is passed on to its fragment
        switch (item.getItemId()) {
            case R.id.action_content_albums:
                Analytics.getMainTracker().trackAlbumsTab();
                if (fragment instanceof AlbumsFragment) {
                    ((AlbumsFragment) fragment).onTabReselected();
                } else {
                    showFragment(AlbumsFragment.newInstance(isPickerMode()));
                }
                return true;
            case R.id.action_content_organise:
                Analytics.getMainTracker().trackOrganiseTab();
                if (fragment instanceof OrganiseFragment) {
                    ((OrganiseFragment) fragment).onTabReselected();
                } else {
                    showFragment(new OrganiseFragment());
                }
                return true;
            case R.id.action_content_media:
                Analytics.getMainTracker().trackMediaTab();
                // Opening the media tab resets the new-media count kept in SelectedTabStore.
                SelectedTabStore.getInstance().clearNewMediaCount();
                if (fragment instanceof AllMediaFragment) {
                    ((AllMediaFragment) fragment).onTabReselected();
                } else {
                    showFragment(new AllMediaFragment());
                }
                return true;
            default:
                // Unknown item ids return false, which tells BottomNavigationView not to show the
                // item as selected.
                return false;
        }
    }

    /**
     * For a known id exactly one TabHolder is set selected; for any other id all three are
     * deselected.
     */
    final void updateTabs(final int selectedItem) {
        final boolean showMedia;
        final boolean showAlbums;
        final boolean showOrganise;
        switch (selectedItem) {
            case R.id.action_content_media:
                showMedia = true;
                showAlbums = false;
                showOrganise = false;
                break;
            case R.id.action_content_albums:
                showMedia = false;
                showAlbums = true;
                showOrganise = false;
                break;
            case R.id.action_content_organise:
                showMedia = false;
                showAlbums = false;
                showOrganise = true;
                break;
            default:
                showMedia = false;
                showAlbums = false;
                showOrganise = false;
                break;
        }

        mediaTab.setSelected(showMedia);
        albumsTab.setSelected(showAlbums);
        organiseTab.setSelected(showOrganise);
    }

    private int tabIdForIndex(final int index) {
        switch (index) {
            case 0:
                return R.id.action_content_albums;
            case 1:
                return R.id.action_content_organise;
            case 2:
                return R.id.action_content_media;
            default:
                return 0;
        }
    }

    private int getSelectedTabIndex(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_BNAV_SELECTION)) {
            // A saved position takes priority over the home-screen setting.
            return savedInstanceState.getInt(KEY_BNAV_SELECTION, 0);

        } else {
            // Any setting value other than "organise" or "allmedia" falls to the shared
            // default/"albums" branch and gives index 0.
            switch (SettingsPrefs.getHomeScreen(this)) {
                default:
                case "albums":
                    return 0;
                case "organise":
                    return 1;
                case "allmedia":
                    return 2;
            }
        }
    }

    private void showFragment(final Fragment fragment) {
        // Replace removes whatever is in the container, so it holds one tab fragment at a time,
        // and the fade animations play on the swap.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out)
                .replace(R.id.content_container,
                        fragment)
                .commit();
    }

    private void setupActionBar() {
        organiseActionBar = (OrganiseActionBar) findViewById(R.id.organise_action_bar);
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
    protected void setSelectionMode(final boolean selectionMode) {
        // Entering selection mode hides the bottom navigation and shows the organise action bar in
        // its place; leaving it reverses both.
        bottomNavigation.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        organiseActionBar.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // A position is saved only when an item is checked; a negative index leaves the key out,
        // so the next onCreate falls back to the home-screen setting.
        final int index = MapLauncher.getCheckedItemIndex(bottomNavigation.getMenu());
        if (index > -1) {
            outState.putInt(KEY_BNAV_SELECTION, index);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.getMainTracker().trackStart();
        // The store reports new-media counts to this activity only while it is started, because
        // onStop sets the listener back to null.
        SelectedTabStore.getInstance().setListener(this);

        AppComponent.getMediaLibrary().addAlbumListener(albumListener);
        presenter.subscribe(presenterListener);
    }

    @Override
    protected void onStop() {
        // Listeners are removed in the reverse order of onStart, so each one is held only between
        // onStart and onStop.
        presenter.unsubscribe(presenterListener);
        AppComponent.getMediaLibrary().removeAlbumListener(albumListener);

        SelectedTabStore.getInstance().setListener(null);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts that changed while the activity was stopped were not delivered because the
        // store's listener was null, so the current value is read on every resume.
        onNewMediaCount(SelectedTabStore.getInstance().getNewMediaCount());

        refreshOrganiseBadge();

        // Checked on every resume, so coming back to the app can show the reminder once the
        // schedule says it is due.
        if (!SettingsPrefs.isReminderDisabled(this) && FeatureFlags.isReminderAvailable(this)) {
            if (AppComponent.getReminderSchedule().isDue(this, System.currentTimeMillis())) {
                showReminder();
            }
        }
    }

    private void showVersionHistoryIfUpdated() {
        final String key = getString(R.string.pref_app_version_history_display_version);
        // A missing preference reads as 0.
        final int previous = PreferenceManager.getDefaultSharedPreferences(this).getInt(key, 0);
        int current = 0;
        try {
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            // the version stays 0 and no history is shown
        }
        // For example, a stored 11 with 12 installed shows the dialog and stores 12, so the next
        // launch shows nothing. A fresh install reads 0 and also shows it, while a failed lookup
        // leaves current at 0 and never shows it.
        if (current > 0 && current != previous) {
            new VersionHistoryDialog().show(getSupportFragmentManager(), "version_history");
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, current).apply();
        }
    }

    public void setToolbarTitle(final int titleResId) {
        if (this.toolbarView != null) {
            toolbar.removeView(this.toolbarView);
        }
        // Restores the insets saved in onCreate, which setToolbarView had set to zero.
        toolbar.setContentInsetsRelative(contentInsetStart, contentInsetEnd);
        toolbar.setTitle(titleResId);
    }

    public void setToolbarView(final View view) {
        // Zero insets let the custom view use the toolbar's full width; only one custom view is
        // kept, and the old one is removed first.
        toolbar.setContentInsetsRelative(0, 0);
        if (this.toolbarView != null) {
            toolbar.removeView(this.toolbarView);
        }
        this.toolbarView = view;
        toolbar.addView(view);
    }

    @Override
    public void onNewMediaCount(final int count) {
        // A count of zero removes the notification; a count of 5, for example, fills the new-media
        // format string with 5.
        if (count == 0) {
            mediaTab.setNotification(null);

        } else {
            mediaTab.setNotification(getString(R.string.main_nav_new_media_notification_format, count));
        }
    }

    public void updateOrganiseBadge(final int count) {
        // Going through runOnUiThread lets album and presenter callbacks call this from any
        // thread; on the UI thread it runs at once.
        runOnUiThread(() -> organiseTab.setBadgeCount(count));
    }

    private void refreshOrganiseBadge() {
        // Takes the count directly from the presenter instead of waiting for the presenter's next
        // subscription call.
        updateOrganiseBadge(presenter.getOrganiseCount());
    }

    @Override
    protected void onItemsChanged(final LoadResult result) {
        super.onItemsChanged(result);
        // The badge count is read again after the base class has handled the loaded items.
        refreshOrganiseBadge();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        // A result picked in a started screen is handed on to this activity's caller
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
