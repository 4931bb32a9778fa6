/*
 * Shows the result of an image edit and lets the user edit it again, favorite it, share it or rate
 * it. The screen is entered in one of two ways. An EditedImageData extra has its output loaded at
 * once. An ACTION_EDIT intent starts the editor straight away, and the image appears only when the
 * editor returns. Editor results arrive in onActivityResult under REQUEST_CODE and replace
 * imageData. hasLoadedImage gates the image view's start and stop calls, and openedFromEdit
 * decides whether a cancelled editor closes the screen.
 */
package com.obridex.gallery.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.obridex.gallery.App;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsManager;
import com.obridex.gallery.tracking.ActivityTracker;
import com.obridex.gallery.imageview.ImageView;
import com.obridex.gallery.media.ImageEditLauncher;
import com.obridex.gallery.media.MediaUri;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.tasks.OpenEditorTask;
import com.obridex.gallery.tasks.ShareLauncher;
import com.obridex.gallery.tasks.ShareMediaTask;
import com.obridex.gallery.theme.ThemeConfig;
import com.obridex.gallery.theme.ThemeHelper;

public class PreviewImageActivity extends AppCompatActivity {

    /**
     * Only results with this request code are handled as editor results; any other code goes to
     * the superclass.
     */
    public static final int REQUEST_CODE = 4000;

    private ImageView imageView;
    private boolean darkTheme;
    /**
     * Null until an image-data extra or a successful editor result supplies it; sharing,
     * favoriting and edit-again do nothing while it is null.
     */
    private EditedImageData imageData;
    /**
     * Set only after an output Uri has been passed to the image view, so onStart and onStop skip
     * the view's resume, start, pause and stop calls while nothing is shown.
     */
    private boolean hasLoadedImage;
    /**
     * True only for an ACTION_EDIT launch, where the editor opened before any image was shown;
     * editAgain clears it.
     */
    private boolean openedFromEdit;

    /**
     * Being static, this method lets the path lambda in setOutputFavorite capture only the boolean
     * and not the activity. A null path records nothing.
     */
    private static void recordFavorite(boolean isFavorite, String uri) {
        if (uri != null) {
            final Media media = new Media(Media.Type.PHOTO, uri);
            App.getFavorites().setFavorite(media, isFavorite);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            AnalyticsManager.getResultTracker().onResult(resultCode);
            // A successful result replaces imageData completely, so a later edit-again starts from
            // the source carried by this result and sharing uses its output. An OK result without
            // an output Uri leaves the view and hasLoadedImage unchanged.
            if (resultCode == RESULT_OK) {
                imageData = EditedImageData.fromIntent(data);
                Uri outUri = imageData.getOutputUri();
                if (outUri != null) {
                    hasLoadedImage = true;
                    imageView.load(outUri.toString(), true);
                }
            } else if (openedFromEdit) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme config is read before super.onCreate, and its dark flag is kept for tinting
        // menu icons later.
        ThemeConfig theme = ThemeHelper.loadThemeConfig(this);
        darkTheme = theme.isDark();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_image);
        setupToolbar();
        final Intent intent = getIntent();

        imageView = (ImageView) findViewById(R.id.image_view);
        // An image-data extra takes priority, so the ACTION_EDIT branch is skipped whenever the
        // extra is present, even if the action matches.
        imageData = intent.getParcelableExtra("image-data");
        if (imageData != null) {
            Uri outputUri = imageData.getOutputUri();
            if (outputUri != null) {
                imageView.load(outputUri.toString(), true);
                hasLoadedImage = true;
            }
        } else if (Intent.ACTION_EDIT.equals(intent.getAction())) {
            openedFromEdit = true;
            loadFromIntent(intent);
        }

        applyTheme(theme);

        App.getDisplay().setScale(1f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                result = true;
            }
            break;
            case R.id.action_fave: {
                // The new state is the inverse of the current one. The icon is re-themed after
                // setIcon because the new drawable replaces the one tinted in onCreateOptionsMenu.
                boolean isChecked = !item.isChecked();
                item.setChecked(isChecked);
                item.setIcon(isChecked ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
                ThemeHelper.applyTheme(this, item.getIcon(), darkTheme);
                setOutputFavorite(isChecked);
                result = true;
            }
            break;
            case R.id.action_edit_again: {
                editAgain();
                result = true;
            }
            break;
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        AnalyticsManager.getSessionTracker().onStart();
        ActivityTracker.track(this);
        super.onStart();
        if (hasLoadedImage) {
            imageView.resume();
            imageView.start();
        }
    }

    @Override
    protected void onStop() {
        if (hasLoadedImage) {
            imageView.pause();
            imageView.stop();
        }
        super.onStop();
    }

    /**
     * Passes the intent's data and MIME type through MediaUri and hands the resulting string to
     * the editor; nothing reaches the image view until the editor returns OK.
     */
    private void loadFromIntent(Intent data) {
        final MediaUri mediaUri = new MediaUri(data.getData(), data.getType());
        Uri uri = mediaUri.getUri();

        startImageEditor(uri.toString());
    }

    /**
     * Reopens the editor on the original source rather than the edited output. Clearing
     * openedFromEdit keeps a cancelled re-edit from closing the screen.
     */
    private void editAgain() {
        if (imageData != null) {
            openedFromEdit = false;
            startImageEditor(imageData.getSourceUri());
        }
    }

    /**
     * A null URI is dropped before the edit start is tracked, so analytics count only editor
     * launches that are actually attempted.
     */
    private void startImageEditor(String uri) {
        if (uri != null) {
            AnalyticsManager.getInstance().trackEditStart();
            new OpenEditorTask(uri).execute(this);
        }
    }

    /**
     * With no image data or no output Uri, the toggle changes only the menu item and nothing is
     * stored.
     */
    private void setOutputFavorite(boolean isFavorite) {
        if (imageData == null) return;
        Uri uri = imageData.getOutputUri();
        if (uri == null) return;

        final ImageEditLauncher editLauncher = new ImageEditLauncher();
        // the resolved media path is marked as favorite once it is known
        editLauncher.launch(this, uri, path -> recordFavorite(isFavorite, path));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.preview_activity_title);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_preview, menu);
        // Menu icons are tinted with the dark flag captured in onCreate.
        ThemeHelper.applyTheme(this, menu, darkTheme);
        return true;
    }

    private void applyTheme(ThemeConfig theme) {
        // Uses the config's own dark flag, which comes from the same config as the darkTheme
        // field. A button missing from the layout is skipped.
        boolean darkTheme = theme.isDark();

        final Button rateButton = (Button) findViewById(R.id.button_rate);
        if (rateButton != null) {
            ThemeHelper.applyTheme(this, rateButton, darkTheme);
            rateButton.setOnClickListener(this::onRateClick);
        }
        final Button shareButton = (Button) findViewById(R.id.button_share);
        if (shareButton != null) {
            ThemeHelper.applyTheme(this, shareButton, darkTheme);
            shareButton.setOnClickListener(this::onShareClick);
        }
    }

    private void onShareClick(View view) {
        shareImage();
    }

    /**
     * The edited output is shared as a photo Media; until an output Uri exists the share button
     * does nothing.
     */
    private void shareImage() {
        if (imageData != null) {
            Uri outUri = imageData.getOutputUri();
            if (outUri != null) {
                final Media media = new Media(Media.Type.PHOTO, outUri.toString());
                new ShareLauncher().launch(this, new ShareMediaTask(this, media));
            }
        }
    }

    private void onRateClick(@SuppressWarnings("unused") View view) {
        rateImage();
    }

    private void rateImage() {
        AnalyticsManager.getInstance().trackRate();
        App.notifyRated();
    }
}
