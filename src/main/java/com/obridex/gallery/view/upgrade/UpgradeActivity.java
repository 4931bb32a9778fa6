/*
 * Hosts the upgrade screen: a header container holding either the purchase fragment or the
 * already-upgraded fragment, plus a benefits list fragment. The license view model picks the
 * starting header. When the purchase fragment reports success through onUpgraded, the header is
 * swapped and the benefits list switches to its upgraded text.
 */
package com.obridex.gallery.view.upgrade;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.viewmodel.LicenseViewModel;

public class UpgradeActivity extends AppCompatActivity implements UpgradeFragment.UpgradeListener {

    private LicenseViewModel viewModel;

    /**
     * The benefits fragment is looked up by its id. Its setUpgraded reaches an adapter that exists
     * only once that fragment's view has been created.
     */
    private void showBenefits() {
        ((UpgradeBenefitsFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_benefits))
                .setUpgraded(true);
    }

    @Override
    public void onUpgraded() {
        // replace removes whichever header fragment is in the container before adding the upgraded
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_header, new UpgradedFragment()).commit();
        showBenefits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_upgrade);
        viewModel = ViewModelProviders.of(this).get(LicenseViewModel.class);

        Fragment initialFragment;
        // A licensed user sees the upgraded header at once and never gets the purchase fragment.
        if (viewModel.isLicensed()) {
            initialFragment = new UpgradedFragment();
            showBenefits();
        } else {
            initialFragment = new UpgradeFragment();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_header, initialFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity directly instead of going through back handling.
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHub.getUpgradeEvents().start();
    }
}
