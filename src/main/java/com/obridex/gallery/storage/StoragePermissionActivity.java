/*
 * Walks the user through a set of explanation pages in a ViewPager and then opens the system
 * document tree picker so the app can get storage access, reporting each step to the permission
 * tracker. The OK button moves to the next page until the last one, where it launches the picker
 * instead. The page listener switches that button's label to match. Request code 20001 ties the
 * picker launch to onActivityResult. That method finishes with RESULT_OK only when the storage
 * component accepts the returned intent, and reports any other result as a denial.
 */
package com.obridex.gallery.storage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.AppComponent;
import com.obridex.gallery.util.OptionsMenuHelper;

public class StoragePermissionActivity extends AppCompatActivity {

    private Button okButton;

    ViewPager pager;

    StoragePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OptionsMenuHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storage_permission);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.storage_permission_title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setupPager();
        setupOkButton();

        Button cancel = (Button) findViewById(R.id.button_cancel);
        // Cancel finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        cancel.setOnClickListener(view -> {
            Analytics.getPermissionTracker().onCancelled();
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the picker or from the background counts as
        // another showing.
        Analytics.getPermissionTracker().onShown();
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new StoragePagerAdapter(getSupportFragmentManager());

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, positions 0 and 1 show the common_next text and position 2
                // shows common_ok, matching the test the OK button makes.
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
        okButton = (Button) findViewById(R.id.button_ok);
        okButton.setOnClickListener(view -> {
            int currentItem = pager.getCurrentItem();
            // On the last page below API 21 the tap does nothing, because the picker is only
            // launched inside the version check.
            if (currentItem == pagerAdapter.getCount() - 1) {
                // The document tree picker needs API 21
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Analytics.getPermissionTracker().onRequested();
                    // 20001 must match the request code checked in onActivityResult.
                    startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20001);
                }
            } else {
                pager.setCurrentItem(currentItem + 1);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow goes through back handling, so it leaves the same way as the back
                // key.
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isValidResult is only evaluated once the request code and RESULT_OK both match.
        if (requestCode == 20001 && resultCode == RESULT_OK
                && AppComponent.get().getStorage().isValidResult(data)) {
            Analytics.getPermissionTracker().onGranted();
            setResult(RESULT_OK);
            finish();
        } else {
            Analytics.getPermissionTracker().onDenied();
            // Any other result, including one for a different request code, is counted as a
            // denial. The activity stays open so the user can try again.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
