/*
 * Runs the main gallery screen. A bottom navigation with media and albums tabs swaps fragments in
 * content_container, a side drawer offers actions, tabs may place their own view in the toolbar,
 * and an organise bar replaces the tabs in selection mode. onCreate fetches the view models first,
 * then sets up the drawer, toolbar and bottom navigation, whose programmatic tab click shows the
 * first fragment. onStart asks for storage permission while it is missing. When started for
 * picking, the picker flag travels into the fragments, and a request 3000 result is handed back
 * before finishing.
 */
package com.obridex.gallery.view.main;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.Utils;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.GalleryUri;
import com.obridex.gallery.model.StoragePermissions;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.view.AlbumPickerMode;
import com.obridex.gallery.view.AppTracker;
import com.obridex.gallery.view.dialogs.AppInviteDialog;
import com.obridex.gallery.view.dialogs.AppReviewDialog;
import com.obridex.gallery.view.intents.CameraHelper;
import com.obridex.gallery.view.main.navigation.NavigationDrawer;
import com.obridex.gallery.view.main.navigation.NavigationItem;
import com.obridex.gallery.view.main.navigation.NavigationListener;
import com.obridex.gallery.view.main.navigation.BottomNavBubble;
import com.obridex.gallery.view.main.albums.AlbumsFragment;
import com.obridex.gallery.view.main.stream.albums.StreamFragment;
import com.obridex.gallery.view.security.PinCodeActivity;
import com.obridex.gallery.view.settings.SettingsActivity;
import com.obridex.gallery.view.theme.ThemeUtils;
import com.obridex.gallery.view.translation.TranslationActivity;
import com.obridex.gallery.view.upgrade.UpgradeActivity;
import com.obridex.gallery.view.widget.OrganiseActionBar;
import com.obridex.gallery.viewmodel.LicenseViewModel;
import com.obridex.gallery.viewmodel.MediaNotificationViewModel;
import com.obridex.gallery.viewmodel.PreferencesViewModel;
import com.obridex.gallery.viewmodel.SecurityViewModel;
import com.obridex.gallery.viewmodel.SyncViewModel;

public class MainActivity extends SelectionActivity {
    private Toolbar toolbar;
    private BottomNavigationView bottomNavigation;
    private BottomNavBubble mediaTab;
    private BottomNavBubble albumsTab;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private OrganiseActionBar organiseActionBar;
    private NavigationDrawer navigationDrawer;
    private int contentInsetStart;
    private int contentInsetEnd;
    /**
     * This is the custom view setToolbarView added last, and it is null until then. showTabTitle
     * removes it from the toolbar but leaves this reference set.
     */
    private View toolbarView;
    private SyncViewModel syncViewModel;
    private MediaNotificationViewModel mediaNotificationViewModel;
    private SecurityViewModel securityViewModel;
    private LicenseViewModel licenseViewModel;
    private PreferencesViewModel preferencesViewModel;

    /**
     * A single instance, registered in setupBottomNavigation and reached both by user taps and by
     * the performClick there.
     */
    private BottomNavigationListener bottomNavigationListener = new BottomNavigationListener();

    private class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Read before any change, so a tap on the tab already showing can be told apart from a
            // switch.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
            // Runs for every item before the switch, so the bubbles mark the tapped id even when
            // no case matches.
            updateTabs(item.getItemId());

            boolean selection = false;
            switch (item.getItemId()) {
                case R.id.action_content_media:
                    AnalyticsHub.getMainEvents().mediaClick();

                    // Reset new media notification
                    mediaNotificationViewModel.clearNotifications();

                    // A repeated tap on the open tab scrolls it to the top instead of rebuilding
                    // it.
                    if (currentFragment instanceof StreamFragment) {
                        ((StreamFragment) currentFragment).scrollToTop();
                    } else {
                        // The media stream gets the MEDIA section URI and this activity's picker
                        // flag.
                        Fragment fragment = StreamFragment.newInstance(
                                new GalleryUri.Builder(GalleryUri.Section.MEDIA).build().getUri(),
                                isPickerMode());
                        onTabChanged();
                        showFragment(fragment);
                    }
                    selection = true;
                    break;
                case R.id.action_content_albums:
                    AnalyticsHub.getMainEvents().albumsClick();

                    if (currentFragment instanceof AlbumsFragment) {
                        ((AlbumsFragment) currentFragment).scrollToTop();
                    } else {
                        Fragment fragment = AlbumsFragment.newInstance(isPickerMode());
                        onTabChanged();
                        showFragment(fragment);
                    }
                    selection = true;
                    break;
            }

            // True lets BottomNavigationView mark the item as selected. An unknown id returns
            // false and leaves the selection as it was.
            return selection;
        }
    }

    /**
     * Not assigned in this class. It must be set before onCreate reaches checkVersionHistory.
     */
    SettingsStore versionStore;
    /**
     * Holds the lock state last chosen in the drawer. It is written to the security state only
     * when the PIN screen started with request 20002 returns RESULT_OK, and it survives recreation
     * through the "enable-app-lock" key.
     */
    private boolean appLockEnabled;

    /**
     * A start for picking gets ACTION_PICK, which isPickerMode reads.
     */
    public static Intent createIntent(Context context, boolean picking) {
        Intent intent = new Intent(context, MainActivity.class);
        if (picking) {
            intent.setAction(Intent.ACTION_PICK);
        }
        return intent;
    }

    /**
     * Shows the review prompt unless it is already showing.
     */
    private void requestReview() {
        String tag = "app-review-dialog";
        // The fixed tag lets a second call, from the drawer or from onResume, find the dialog
        // already added and skip it.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            new AppReviewDialog().show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    protected void onSelectionModeChanged(boolean selectionMode) {
        // Selection mode hides the tabs and shows the copy, move and delete bar. Leaving selection
        // mode reverses this.
        bottomNavigation.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        organiseActionBar.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops any custom toolbar view and passes the insets read in onCreate back to the toolbar
     * before setting the title. The tabs pass the string resource of their title.
     */
    public void showTabTitle(int titleId) {
        if (toolbarView != null) {
            toolbar.removeView(toolbarView);
        }

        toolbar.setContentInsetsRelative(contentInsetStart, contentInsetEnd);
        toolbar.setTitle(titleId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3000 with RESULT_OK passes its data on as this activity's result and finishes. The
        // early return skips the superclass handling for that case.
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
            return;
        } else if (requestCode == 20002 && resultCode == RESULT_OK) {
            // A PIN screen that returns anything but RESULT_OK persists nothing, even though
            // appLockEnabled already holds the toggled value.
            securityViewModel.getSecurityState().savePersisted(appLockEnabled);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The security state hears of every back press, including those that only close the
        // drawer.
        securityViewModel.getSecurityState().notifyBackPressed();

        // An open drawer takes the back press instead of the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Lets the drawer toggle update its indicator for the new configuration.
        drawerToggle.onConfigurationChanged(configuration);
    }

    private void setupBottomNavigation(Bundle savedInstanceState) {
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mediaTab = new BottomNavBubble(this, bottomNavigation, R.id.action_content_media);
        albumsTab = new BottomNavBubble(this, bottomNavigation, R.id.action_content_albums);
        // Registered before the performClick below, so that click reaches the listener and shows
        // the first fragment.
        bottomNavigation.setOnNavigationItemSelectedListener(bottomNavigationListener);

        // With no saved state and a start page of "albums", this gives index 1, menu id
        // action_content_albums, and a click that shows AlbumsFragment. An index other than 0 or 1
        // maps to 0, and then no tab is clicked.
        int index = restoreSelectedTab(savedInstanceState);
        final int menuId = tabIdForIndex(index);

        if (menuId != 0) {
            // super.onCreate has already restored any fragment, so on recreation the listener
            // finds it. For the same tab it calls scrollToTop instead of replacing it.
            bottomNavigation.findViewById(menuId).performClick();
        }
    }

    /**
     * A saved index takes priority. Without one, a start page setting (which getStartPage() reads)
     * of "albums" selects index 1 and anything else selects 0.
     */
    private int restoreSelectedTab(Bundle savedInstanceState) {
        int selection;

        // The containsKey check matters because onSaveInstanceState omits the key when no tab is
        // checked. getInt alone would then return 0 and override the start page setting.
        if (savedInstanceState != null && savedInstanceState.containsKey("bottom_navigation_selection")) {
            selection = savedInstanceState.getInt("bottom_navigation_selection", 0);

        } else {
            String key = preferencesViewModel.getStartPage();
            switch (key) {
                case "albums":
                    selection = 1;
                    break;
                case "allmedia":
                    selection = 0;
                    break;
                // Any unrecognised start page value falls back to the media tab.
                default:
                    selection = 0;
                    break;
            }
        }

        return selection;
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment was in content_container, with a fade between the two.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.content_container, fragment)
                .commit();
    }

    /**
     * Each bubble is selected only when its id matches, so an id outside the two tabs deselects
     * both.
     */
    private void updateTabs(int selectedItemId) {
        mediaTab.setSelected(selectedItemId == R.id.action_content_media);
        albumsTab.setSelected(selectedItemId == R.id.action_content_albums);
    }

    /**
     * Maps index 0 to media and 1 to albums. Any other index returns 0, which means no tab.
     */
    private int tabIdForIndex(int index) {
        switch (index) {
            case 0:
                return R.id.action_content_media;
            case 1:
                return R.id.action_content_albums;
            default:
                return 0;
        }
    }

    private void updateNotificationBadge(int unreadMediaCount) {
        // Zero clears the badge text. Any other count, such as 3, is formatted into the new-media
        // string.
        if (unreadMediaCount == 0) {
            mediaTab.setText(null);
        } else {
            mediaTab.setText(getString(R.string.main_nav_new_media_notification_format, unreadMediaCount));
        }
    }

    private void initViewModels() {
        mediaNotificationViewModel = ViewModelProviders.of(this).get(MediaNotificationViewModel.class);
        // A null value is treated as 0 and clears the badge. LiveData delivers updates only while
        // this activity is at least started.
        mediaNotificationViewModel.getNotificationCount().observe(this,
                unreadMediaCount -> updateNotificationBadge(unreadMediaCount != null ? unreadMediaCount : 0));
        syncViewModel = ViewModelProviders.of(this).get(SyncViewModel.class);
        securityViewModel = ViewModelProviders.of(this).get(SecurityViewModel.class);
        licenseViewModel = ViewModelProviders.of(this).get(LicenseViewModel.class);
        // Every view model is fetched here, before setupBottomNavigation reads
        // preferencesViewModel through restoreSelectedTab and before the drawer callbacks use the
        // license and security models.
        preferencesViewModel = ViewModelProviders.of(this).get(PreferencesViewModel.class);
    }

    private void setupNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawer = (NavigationDrawer) findViewById(R.id.navigation_drawer);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_drawer_open,
                R.string.nav_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Keep the drawer indicator static while sliding
                super.onDrawerSlide(drawerView, 0.f);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Reloaded each time the drawer opens or closes, and again in onResume.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                navigationDrawer.reload();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                navigationDrawer.reload();
            }
        });
        navigationDrawer.setCallbacks(new NavigationListener() {
            @Override
            public void onItemSelected(NavigationItem item) {
                // The drawer closes before any action, so it is not left open behind a started
                // activity or dialog.
                drawerLayout.closeDrawers();

                switch (item) {
                    case RATE_REVIEW:
                        requestReview();
                        break;
                    case INVITE_FRIENDS:
                        AnalyticsHub.getActionEvents().sendInvite();
                        GalleryAppBase.getAppInviteManager().extendTrial(MainActivity.this, System.currentTimeMillis());

                        String tag = "app-invite-dialog";
                        // Same duplicate guard as requestReview, with its own tag.
                        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                            AppInviteDialog.newInstance("Menu").show(getSupportFragmentManager(), tag);
                        }
                        break;
                    case CAMERA:
                        AnalyticsHub.getActionEvents().openCamera();
                        CameraHelper.launchCamera(MainActivity.this);
                        break;
                    case UPGRADE:
                        AnalyticsHub.getActionEvents().upgrade();
                        startActivity(new Intent(MainActivity.this, UpgradeActivity.class));
                        break;
                    case THEME:
                        startActivity(SettingsActivity.newThemeIntent(MainActivity.this));
                        break;
                    case SETTINGS:
                        startActivity(SettingsActivity.newIntent(MainActivity.this));
                        break;
                    case SEND_FEEDBACK:
                        GalleryAppBase.sendFeedback(MainActivity.this);
                        break;
                    case TRANSLATE:
                        startActivity(new Intent(MainActivity.this, TranslationActivity.class));
                        break;
                    case FAVES:
                        // Favourites open in MediaActivity on the FAVES section URI, carrying this
                        // activity's picker flag.
                        GalleryUri contentUri = new GalleryUri.Builder(GalleryUri.Section.FAVES).build();
                        startActivity(MediaActivity.createIntent(
                                MainActivity.this,
                                contentUri.getUri(),
                                getString(R.string.nav_faves),
                                isPickerMode()
                        ));
                        break;
                }
            }

            @Override
            public void onItemToggled(NavigationItem item, boolean toggleState) {
                switch (item) {
                    case LOCK_ACCESS:
                        // Stored before the license check, so it holds the new state even when the
                        // user is sent to the upgrade screen instead.
                        appLockEnabled = toggleState;
                        if (licenseViewModel.isLicensed()) {
                            Intent intent;
                            // With a PIN already set the user only verifies it; otherwise the
                            // screen verifies and sets one. onActivityResult matches request
                            // 20002.
                            if (securityViewModel.hasPin()) {
                                intent = PinCodeActivity.createIntent(
                                    MainActivity.this,
                                    PinCodeActivity.PinMode.VERIFY_PIN);
                            } else {
                                intent = PinCodeActivity.createIntent(
                                        MainActivity.this,
                                        PinCodeActivity.PinMode.VERIFY_AND_SET_PIN);
                            }
                            startActivityForResult(intent, 20002);
                        } else {
                            startActivity(new Intent(MainActivity.this, UpgradeActivity.class));
                        }
                        break;
                }
            }
        });
    }

    private void setupOrganiseActionBar() {
        organiseActionBar = (OrganiseActionBar) findViewById(R.id.organise_action_bar);
        // The button tint follows whether the current theme is light.
        organiseActionBar.setButtonTint(ThemeUtils.isLightTheme(this));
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

    private void checkVersionHistory() {
        // If 41 is stored and the current version is 42, the dialog shows once: 42 is stored
        // before the comparison, so the next launch compares 42 with 42. A stored or current value
        // of 0 or less shows nothing.
        int lastDisplayedVersion = versionStore.getDisplayVersion();
        int currentVersionCode = Utils.getVersionCode(this);
        versionStore.setDisplayVersion(currentVersionCode);

        if (lastDisplayedVersion > 0 && currentVersionCode > 0 &&
                currentVersionCode != lastDisplayedVersion) {
            new VersionHistoryDialog().show(getSupportFragmentManager(), "version_history");
        }
    }

    private void requestStoragePermission() {
        String[] permissions = syncViewModel.getSyncPermissions();
        // onRequestPermissionsResult handles request code 2000.
        ActivityCompat.requestPermissions(this, permissions, 2000);
    }

    private void showStoragePermissionDialog() {
        new AlertDialog.Builder(this)
            .setTitle(R.string.splash_dialog_storage_permission_title)
            .setMessage(R.string.splash_dialog_storage_permission_message)
            .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                requestStoragePermission();
            })
            .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                AnalyticsHub.getPermissionEvents().storageDenied();
                // Without storage access the screen closes.
                finish();
            })
            .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GalleryAppBase.getAppInjector().inject(this);
        ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The view models come first because the drawer callbacks and setupBottomNavigation both
        // use them.
        initViewModels();
        setupNavigationDrawer();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Read before setToolbarView passes 0, 0 to the toolbar, so showTabTitle can pass
        // the original insets back.
        contentInsetStart = toolbar.getContentInsetStart();
        contentInsetEnd = toolbar.getContentInsetEnd();

        // drawerToggle handles the home button enabled here, in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Must follow initViewModels because it reads the start page. It also triggers the first
        // fragment transaction.
        setupBottomNavigation(savedInstanceState);
        setupOrganiseActionBar();

        // Runs on every onCreate, including recreation. After the first run the stored and current
        // versions match.
        checkVersionHistory();
        if (savedInstanceState != null) {
            // Restored last, since only later callbacks read it.
            appLockEnabled = savedInstanceState.getBoolean("enable-app-lock");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap and opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer is closed whenever the activity pauses, so it is shut on return.
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's state once onCreate and state restoration are
        // done.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2000:
                // An empty result, as when the request is interrupted, counts as a refusal. Only
                // the first permission's result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsHub.getPermissionEvents().storageAccepted();
                    syncViewModel.startSync();
                } else {
                    showStoragePermissionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes the badge from the current count, in addition to the LiveData
        // updates.
        updateNotificationBadge(mediaNotificationViewModel.getUnreadCount());
        navigationDrawer.reload();

        // App in-app review
        if (!SettingsStore.isAppReviewMade(this) && Utils.isNetworkConnected(this)
                && GalleryAppBase.getPromoReviewManager().checkTrial(this, System.currentTimeMillis())) {
            requestReview();
        }
    }

    @Override
    boolean isPickerMode() {
        String action = getIntent().getAction();
        // Any other action, including none, means normal browsing. The constant comes first, so a
        // null action just yields false.
        return Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // -1 means no item is checked. The key is then left out, so the next restore falls back to
        // the start page.
        int selectedItemIndex = AppTracker.getCheckedIndex(bottomNavigation.getMenu());
        if (selectedItemIndex > -1) {
            outState.putInt("bottom_navigation_selection", selectedItemIndex);
        }
        outState.putBoolean("enable-app-lock", appLockEnabled);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHub.getMainEvents().start();
        // Checked on every start, so a permission revoked while away is requested again.
        if (!StoragePermissions.hasStoragePermissions(this, syncViewModel.getSyncPermissions())) {
            requestStoragePermission();
        }
    }

    public void setToolbarView(View newToolbarView) {
        // Zero insets let the custom view use the toolbar's full width. showTabTitle restores the
        // values read in onCreate.
        toolbar.setContentInsetsRelative(0, 0);
        if (toolbarView != null) {
            toolbar.removeView(toolbarView);
        }
        // Replaces any earlier custom view, so the toolbar holds at most one at a time.
        toolbarView = newToolbarView;
        toolbar.addView(newToolbarView);
    }
}
