/*
 * Walks the user through a paged image tutorial, then asks the system document picker for access
 * to a directory tree and hands the reply to the injected storage manager. Page changes relabel
 * the OK button. The button either moves to the next page or, on the last page, opens the picker.
 * onActivityResult closes the screen with RESULT_OK only when the storage manager accepts the
 * grant. Start, OK, cancel, success and failure are each reported to analytics.
 */
package com.obridex.gallery.view.storage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.repository.storage.StorageManager;
import com.obridex.gallery.view.theme.ThemeUtils;

public class StoragePermissionActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int REQUEST_CODE_SAF_DOCUMENT_TREE = 20001;

    /**
     * Package-private so StoragePermissionActivityInjector, in the same package, can assign it.
     */
    StorageManager storageManager;

    private ViewPager viewPager;
    private Button okButton;
    private TutorialPagerAdapter pagerAdapter;

    private void setupViewPager() {
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        this.pagerAdapter = new TutorialPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three tutorial images the last index is 2, so page 2 shows OK and pages 0
                // and 1 show Next.
                if (position == pagerAdapter.getCount() - 1) {
                    okButton.setText(R.string.common_ok);
                } else {
                    okButton.setText(R.string.common_next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupOkButton() {
        this.okButton = (Button) this.findViewById(R.id.button_ok);
        this.okButton.setOnClickListener(view -> {
            int pos = StoragePermissionActivity.this.viewPager.getCurrentItem();
            if (pos == pagerAdapter.getCount() - 1) {
                // The document-tree picker action exists only from API 21, so on older devices a
                // click on the last page does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AnalyticsHub.getExplorerEvents().sdcardPermissionOkClick();
                    StoragePermissionActivity.this.startActivityForResult(
                            new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                            REQUEST_CODE_SAF_DOCUMENT_TREE);
                }
            } else {
                StoragePermissionActivity.this.viewPager.setCurrentItem(pos + 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs all three: the request code matches, the user confirmed a tree, and the
        // storage manager accepts the returned intent. Any other outcome is logged as a failure
        // and passed to the superclass.
        if (requestCode == REQUEST_CODE_SAF_DOCUMENT_TREE && resultCode == RESULT_OK &&
                storageManager.handleGrantedIntent(data)) {
            AnalyticsHub.getExplorerEvents().sdcardPermissionSuccess();
            // RESULT_OK tells the launching screen that access was granted before this one closes.
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            AnalyticsHub.getExplorerEvents().sdcardPermissionFailure();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so storageManager is set before anything can use it.
        GalleryAppBase.getAppInjector().inject(this);
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_storage_permission);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.storage_permission_title);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The page listener and the click handler share viewPager, okButton and pagerAdapter,
        // which both of these setup calls assign.
        this.setupViewPager();
        this.setupOkButton();

        Button button = (Button) this.findViewById(R.id.button_cancel);
        button.setOnClickListener(view -> {
            AnalyticsHub.getExplorerEvents().sdcardPermissionCancelClick();
            StoragePermissionActivity.this.finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHub.getExplorerEvents().sdcardPermissionStart();
    }
}
