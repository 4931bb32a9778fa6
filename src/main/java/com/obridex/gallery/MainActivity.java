/*
 * Hosts the gallery's main screen: a drawer, toolbar, progress bar and camera button around one
 * content area whose fragment is chosen by a content Uri. Requests to show content come from the
 * onEvent handlers and the initial default view. showContent either builds the fragment at once or
 * keeps the Uri in pendingUri until loading finishes, after which onLoadFinished posts it to the
 * handler. setContentFragment keeps contentStack in step with the fragment transactions, so the
 * toolbar title and drawer selection follow its top Uri. The stack is saved to and restored from
 * the instance state Bundle.
 */
package com.obridex.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obridex.gallery.actions.ItemEditor;
import com.obridex.gallery.actions.ResultHandler;
import com.obridex.gallery.ads.AdManager;
import com.obridex.gallery.ads.AdsEvent;
import com.obridex.gallery.ads.units.BannerAdBuilder;
import com.obridex.gallery.darkroom.DarkRoomActivity;
import com.obridex.gallery.helper.ads.AdsHelper;
import com.obridex.gallery.license.LicenseManager;
import com.obridex.gallery.license.License;
import com.obridex.gallery.license.UpgradeActivity;
import com.obridex.gallery.model.MediaLoadEvent;
import com.obridex.gallery.model.MediaQuery;
import com.obridex.gallery.navigation.NavigationDrawer;
import com.obridex.gallery.ui.ContentFragment;
import com.obridex.gallery.ui.DeleteTagDialog;
import com.obridex.gallery.utils.NavBarUtils;
import com.obridex.gallery.widget.EditModeToggle;

import de.greenrobot.event.c;

import java.util.ArrayList;
import java.util.Stack;

public class MainActivity extends BaseActivity implements android.support.v4.app.t {

    /**
     * Request codes that onActivityResult switches on; any other code goes to the superclass.
     */
    private static final int REQUEST_RESULT_DELETE = 1000;
    private static final int REQUEST_RESULT_ACTIVITY_DARKROOM = 4000;
    private static final int REQUEST_RESULT_ACTIVITY_SETTINGS = 7000;

    /**
     * Static, so every instance shares it; onCreate sets it from UriTags, and it gates the content
     * stack logging.
     */
    private static boolean debug = false;

    /**
     * Read by setContentFragment, onDeleteStarted and the ads event handler; volatile so a read on
     * another thread sees the latest value.
     */
    private volatile boolean resumed; // this activity is resumed and visible

    private static final String BUNDLE_FIELD_DEFAULT_FRAGMENT_SHOWN = "default-fragment-shown";
    private static final String BUNDLE_FIELD_CURRENT_CONTENT_URI = "current-content-uri";
    private static final String TAG_DELETE_DIALOG = "tag-delete-dialog";

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private NavigationDrawer navigationDrawer;
    private FloatingActionButton cameraFab;

    private EditModeToggle editModeToggle;

    /**
     * Together with exitToast this implements press back twice to exit in onBackPressed;
     * resetBackPress clears both.
     */
    private boolean backPressedOnce = false;
    private Toast exitToast;

    private ContentFactory contentFactory;

    private final int fragmentInAnim = R.anim.fragment_in;
    private final int fragmentOutAnim = R.anim.fragment_out;
    private final int fragmentPopInAnim = R.anim.fragment_pop_in;
    private final int fragmentPopOutAnim = R.anim.fragment_pop_out;

    // keeps uri that should be shown once loading has finished
    private Uri pendingUri = null;
    /**
     * Content Uris shown so far, oldest at the bottom: a top-level Uri replaces the whole stack, a
     * nested Uri is pushed, and back navigation trims it. The top entry is the current Uri used
     * for the title, the drawer and openMedia.
     */
    private Stack<Uri> contentStack = new Stack<>();
    /**
     * Target of the message onLoadFinished sends with the pending Uri as its obj.
     */
    private Handler handler = new ContentHandler(this);
    /**
     * Set once the initial view has been requested and saved with the instance state, so a
     * recreated activity does not show the default view again over the restored stack.
     */
    private boolean defaultFragmentShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        debug = UriTags.isDebugEnabled(this);

        // Restoring here, before showContent may run below, keeps the saved stack; a fresh start
        // leaves it empty.
        if (savedInstanceState != null) {
            defaultFragmentShown = savedInstanceState.getBoolean(BUNDLE_FIELD_DEFAULT_FRAGMENT_SHOWN);
            restoreContentStack(savedInstanceState);
        }

        navigationDrawer = (NavigationDrawer) findViewById(R.id.drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cameraFab = (FloatingActionButton) findViewById(R.id.fabCamera);

        navigationDrawer.setDrawerLayout(drawerLayout);

        drawerLayout.a(R.drawable.drawer_shadow, Gravity.START);
        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        // setup action bar
        if (toolbar != null) {
            a(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }

        AdsHelper.onCreate(this);

        contentFactory = new ContentFactory();

        // show initial default fragment
        if (!defaultFragmentShown) {
            defaultFragmentShown = true;

            // The default view comes from the pref_defaultView preference, falling back to
            // allphotos, and becomes a Uri with only a path, e.g. the path allphotos.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String defaultValue = prefs.getString("pref_defaultView", "allphotos");

            Uri uri = new Uri.Builder().path(defaultValue).build();
            // If media is not loaded yet, showContent only stores this Uri as pending.
            showContent(uri);
        }
    }

    @Override
    public void onBackPressed() {
        int stackSize = f().d();

        // When the count is above zero, the default back handling runs and contentStack is trimmed
        // to the count read before it; e.g. a count of 2 with 3 Uris stacked leaves 2, so the top
        // matches the content left showing.
        if (stackSize > 0) {
            super.onBackPressed();

            // trim stack when fragment is discarded with custom back button
            trimContentStack(stackSize);

            if (debug) logStack("onBackStackChanged");

            // update title (and navigation) when navigating with fragment back stack
            Uri uri = currentUri();
            updateTitle(uri);
            navigationDrawer.setCurrentContent(uri);

        } else if (backPressedOnce) {
            finish();

        } else {
            backPressedOnce = true;
            exitToast = Toast.makeText(this, getResources().getString(R.string.exit_message), Toast.LENGTH_SHORT);
            exitToast.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before anything below can lead to setContentFragment, which ignores calls while not
        // resumed.
        resumed = true;
        f().a(this);
        c.a().a(this);
        // The license is applied on each resume so the drawer's upgrade entry and the banner match
        // its current state.
        applyLicense(LicenseManager.getInstance().getLicense());
        AdsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        // Cleared first so callbacks arriving during pause no longer start fragment transactions
        // or show the delete dialog.
        resumed = false;
        c.a().b(this);
        f().b(this);
        super.onPause();
    }

    public void onEvent(ContentSelectedEvent event) {
        showContent(event.uri);
    }

    /**
     * Synchronized on the activity; while media is not loaded only the latest Uri is kept, because
     * each call overwrites pendingUri.
     */
    public synchronized void showContent(Uri uri) {
        if (isLoaded()) {
            setContentFragment(uri, contentFactory.createFragment(uri));

        } else {
            // delay the content setup until loading has finished
            pendingUri = uri;
        }
    }

    /**
     * Main method for replacing content fragment when content uri is updated.
     * @param uri uri that will be set.
     * @param fragment the fragment to show for the uri.
     */
    private void setContentFragment(Uri uri, final Fragment fragment) {
        // A call while paused or with a null Uri is dropped without touching the stack or the
        // fragments.
        if (!resumed || uri == null) return;

        // When top-level fragment changes, it is necessary to reset the backstack. So,
        // items are not added to the backstack.
        final boolean addToBackStack = ContentFactory.isNested(uri);

        // Nested Uris go on top of the current content and are added to the fragment back stack;
        // top-level Uris start a new stack of one.
        if (addToBackStack) {
            contentStack.push(uri);
        } else {
            contentStack.clear();
            contentStack.push(uri);
        }

        if (debug) logStack("setContentFragment");

        navigationDrawer.setCurrentContent(currentUri());
        updateTitle(uri);

        // The Uri string is both the fragment tag and the back stack entry name.
        final String tag = uri.toString();
        final android.support.v4.app.s fm = f();
        if (addToBackStack) {
            fm.a()
                    .a(fragmentInAnim, fragmentOutAnim, fragmentPopInAnim, fragmentPopOutAnim)
                    .a(R.id.content, fragment, tag)
                    .a(tag)
                    .a();
        } else {
            // resetting the back stack
            fm.c();
            // A new top level cancels any pending second press, so the next back press does not
            // exit at once.
            resetBackPress();
            fm.a()
                    .b(R.id.content, fragment, tag)
                    .a();
        }
    }

    public void onEvent(de.greenrobot.event.h event) {
    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();
        showProgress();
    }

    @Override
    public void onLoadFinished(MediaLoadEvent event) {
        super.onLoadFinished(event);
        hideProgress();
        // A Uri requested during loading is cleared and sent through the handler, so it is shown
        // once; otherwise only the title is refreshed, since getTitle reads the loaded model.
        if (pendingUri != null) {
            // show the pending content via handler
            Message message = new Message();
            message.obj = pendingUri;
            pendingUri = null;
            handler.sendMessage(message);
        } else {
            updateTitle(currentUri());
        }

        // Show camera fab if needed
        if (event != null) setupCameraFab();
    }

    @Override
    public void onDeleteStarted() {
        super.onDeleteStarted();
        // The dialog is only shown while resumed, and showDeleteDialog skips it when one with the
        // tag exists.
        if (resumed) showDeleteDialog();
    }

    @Override
    public void onDeleteFinished() {
        super.onDeleteFinished();
        dismissDeleteDialog();
    }

    @Override
    public void onDeleteProgress(int progress, int total) {
        super.onDeleteProgress(progress, total);
        // Progress goes to the dialog found by its tag when it is a DeleteTagDialog; e.g. progress
        // 3 of total 10 is passed on unchanged.
        Fragment dialog = f().a(TAG_DELETE_DIALOG);
        if (dialog != null && dialog instanceof DeleteTagDialog) {
            ((DeleteTagDialog) dialog).updateProgress(progress, total);
        }
    }

    @Override
    public void a() {
        // Each call cancels the exit toast and resets the double press.
        resetBackPress();
    }

    private void resetBackPress() {
        if (exitToast != null) exitToast.cancel();
        backPressedOnce = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // inflate menu
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Rebuilt on each menu inflation; it keeps the mode under pref-edit-mode-enabled with
        // icons and labels for both modes, and startDarkRoom reads it to choose between viewer and
        // editor.
        editModeToggle = new EditModeToggle(this,
                menu.findItem(R.id.actionViewMode),
                "pref-edit-mode-enabled",
                R.drawable.ic_photo_white_24dp,
                R.drawable.ic_edit_white_24dp,
                R.string.action_mode_edit,
                R.string.action_mode_view);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {

            case R.id.actionViewMode:
                // Toggle edit mode and display toast.
                boolean edit = editModeToggle.toggle();
                Toast.makeText(this, edit ? R.string.toast_edit_mode_enabled : R.string.toast_view_mode_enabled, Toast.LENGTH_SHORT).show();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_FIELD_DEFAULT_FRAGMENT_SHOWN, defaultFragmentShown);

        // Copied into an ArrayList for the Bundle; iteration runs bottom to top, so pushing the
        // entries back in restoreContentStack gives the same order.
        ArrayList<Uri> urisArrayList = new ArrayList<>();
        for(Uri uri : contentStack) {
            urisArrayList.add(uri);
        }
        outState.putParcelableArrayList(BUNDLE_FIELD_CURRENT_CONTENT_URI, urisArrayList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored top Uri can be applied to the title and the drawer.
        if (savedInstanceState != null) {
            restoreContentStack(savedInstanceState);
            updateTitle(currentUri());
            navigationDrawer.setCurrentContent(currentUri());
        }
    }

    private void restoreContentStack(Bundle savedInstanceState) {
        // Clearing first makes a second restore replace the stack rather than append to it; a
        // missing list leaves the stack empty.
        contentStack.clear();
        ArrayList<Uri> urisArrayList = savedInstanceState.getParcelableArrayList(BUNDLE_FIELD_CURRENT_CONTENT_URI);
        if (urisArrayList != null) {
            for (Uri uri : urisArrayList) {
                contentStack.push(uri);
            }
        }
        if (debug) logStack("restore");

    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /*
    * Called when an item is selected.
    */
    public void onEvent(ItemEvent event) {
        openMedia(event.query, event.selection);
    }

    /*
    * Called when a folder is selected.
    */
    public void onEvent(FolderEvent event) {
        openMedia(event.query, null);
    }

    /**
     * Opens an item. It first checks if the timeline is on display (and
     * behaves accordingly).
     * @param query query of the media list containing the item
     * @param selection uri of the selected item
     */
    private void openMedia(MediaQuery query, String selection) {
        Uri uri = currentUri();
        // On the timeline path the query's Uri is shown as new content instead of opening a
        // viewer; every other case goes to startDarkRoom.
        if (uri != null && "timeline".equals(uri.getPath())) {
            Uri folderUri = query.getUri();
            showContent(folderUri);

        } else if (uri != null && "timeline".equals(UriTags.getTag(uri))) {
            startDarkRoom(query, selection);

        } else {
            startDarkRoom(query, selection);
        }
    }

    private void startDarkRoom(MediaQuery query, String selection) {
        // In view mode DarkRoomActivity gets the query's projection, selection, arguments and sort
        // order plus the selected item Uri; in edit mode the item opens in ItemEditor. Folder
        // events pass a null selection.
        if (!editModeToggle.isEditMode()) {
            Intent darkRoom = new Intent(this, DarkRoomActivity.class);
            darkRoom.putExtra("projection", query.getProjection());
            darkRoom.putExtra("selection", query.getSelection());
            darkRoom.putExtra("selection-args", query.getSelectionArgs());
            darkRoom.putExtra("sort-order", query.getSortOrder(false));
            darkRoom.putExtra("position-uri", selection);
            startActivity(darkRoom);
        } else {
            ItemEditor itemEditor = new ItemEditor(selection);
            itemEditor.open(this);
        }
    }

    /**
     * Updates title based on current uri
     */
    private void updateTitle(Uri uri) {
        if (uri != null) {
            // The title comes from the content factory with the current model, so it can change
            // once loading finishes.
            String title = contentFactory.getTitle(this, getModel(), uri);
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle(null);
        }
    }

    /**
     * Returns the current uri, this is, the last uri which was added to the stack. Returns null if
     * stack is empty.
     * @return current uri
     */
    private Uri currentUri() {
        // Stack.peek throws on an empty stack; the catch turns that into a null result.
        Uri uri = null;
        try {
            uri = contentStack.peek();
        } catch (Exception e) { }
        return uri;
    }

    /**
     * Trims content stack down to a size.
     * @param size desired size
     */
    private void trimContentStack(int size) {
        // Pops until at most size entries remain; a size at or above the current size leaves the
        // stack unchanged.
        while(contentStack.size() > size) {
            try {
                // pop (remove top)
                contentStack.pop();

            } catch (Exception e) {}
        }
    }

    private void logStack(String step) {
        if (debug) Log.d(MainActivity.class.getSimpleName(), String.format("** Content stack (%s): %s", step, contentStack.toString()));
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    private void showDeleteDialog() {
        // Looking up the tag first keeps a single delete dialog.
        if (f().a(TAG_DELETE_DIALOG) == null) {
            DeleteTagDialog dialog = new DeleteTagDialog();
            dialog.a(f(), TAG_DELETE_DIALOG);
        }
    }

    private void dismissDeleteDialog() {
        Fragment dialog = f().a(TAG_DELETE_DIALOG);
        if (dialog != null && dialog instanceof DeleteTagDialog) {
            ((DeleteTagDialog) dialog).b();
        }
    }

    /**
     * Back is allowed when there is no content fragment, when it is not a ContentFragment, or when
     * it does not consume back.
     */
    final boolean allowsBack() {
        Fragment fragment = f().a(R.id.content);
        return fragment == null
                || (!(fragment instanceof ContentFragment))
                || (!((ContentFragment) fragment).consumesBack());
    }

    private void setupCameraFab() {
        // Runs once per activity instance, after the first load that delivers a non-null event.
        if (!fabInitialized) {
            fabInitialized = true;

            // setup camera fab
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                cameraFab.setVisibility(View.VISIBLE);
                cameraFab.setOnClickListener(new CameraClickListener(this));
            } else {
                cameraFab.setVisibility(View.GONE);
            }

            // on portrait mode, setup fab margin based on current system nav bar
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cameraFab.getLayoutParams();
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin_bottom) +
                        NavBarUtils.getNavigationBarHeight((Context) this);
            }
        }
    }

    /**
     * Read and set only by setupCameraFab.
     */
    private boolean fabInitialized = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delete results go to ResultHandler; DarkRoom results go to UriTags first and reach the
        // content fragment only when not handled there; settings results go straight to the
        // fragment.
        switch (requestCode) {
            case REQUEST_RESULT_DELETE:
                ResultHandler.handleResult(this, resultCode);
                break;
            case REQUEST_RESULT_ACTIVITY_DARKROOM:
                if (!UriTags.handleActivityResult(this, requestCode, resultCode, data)) {
                    dispatchActivityResult(requestCode, resultCode, data);
                }
                break;
            case REQUEST_RESULT_ACTIVITY_SETTINGS:
                dispatchActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whatever fragment fills the content area; nothing happens when it is
        // empty.
        Fragment fragment = f().a(R.id.content);
        if (fragment != null) {
            fragment.a(requestCode, resultCode, data);
        }
    }

    public void onEvent(UpgradeEvent event) {
        openUpgrade();
    }

    private void openUpgrade() {
        Intent upgradeIntent = new Intent(this, UpgradeActivity.class);
        startActivity(upgradeIntent);
    }

    public void onEvent(CacheClearedListener event) {
        // The event's Uri is shown again under the same pending rule as any other showContent
        // call.
        showContent(event.uri);
    }

    private void applyLicense(License license) {
        // The drawer offers an upgrade when the license is not upgraded; a banner is built when
        // the license has ads and removed otherwise.
        boolean upgradeAvailable = !license.isUpgraded();
        if (navigationDrawer != null) {
            navigationDrawer.setUpgradeAvailable(upgradeAvailable);
        }

        if (license.hasAds()) {
            BannerAdBuilder builder = new BannerAdBuilder()
                    .setAdUnitId(this, R.string.ad_banner_main)
                    .setBackgroundColor(this, R.color.colorPrimary)
                    .setTextColor(this, R.color.white);
            AdManager.showBanner(this, builder.build());

        } else {
            AdManager.removeBanner(this);
        }
    }

    public void onEvent(AdsEvent adsEvent) {
        // An upgrade request from the ads is only followed while resumed.
        if (resumed && adsEvent.upgradeRequested) {
            openUpgrade();
        }
    }
}
