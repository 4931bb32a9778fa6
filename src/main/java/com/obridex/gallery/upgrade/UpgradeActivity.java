/*
 * Shows the upgrade screen and picks its header fragment from the license state. Licensed users
 * get UpgradeBenefitsHeaderFragment at once, and the benefits list is highlighted. Others get
 * UpgradeOfferFragment, whose Callbacks call showBenefitsFragment to build a transaction with a
 * new benefits header for container_header and then apply the same highlight.
 */
package com.obridex.gallery.upgrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.license.LicenseProvider;

public class UpgradeActivity extends AppCompatActivity implements UpgradeOfferFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        Fragment fragment;
        if (new LicenseProvider(this).getLicense().isLicensed()) {
            fragment = new UpgradeBenefitsHeaderFragment();
            setBenefitsAllowed();
        } else {
            fragment = new UpgradeOfferFragment();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .a(R.id.container_header,
                        fragment
                )
                .b();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fires on every onStart, including returns from other screens.
        Analytics.getUpgradeTracker().onShown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the activity directly rather than going through back handling.
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void showBenefitsFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .b(R.id.container_header,
                        new UpgradeBenefitsHeaderFragment()
                )
                .b();
        setBenefitsAllowed();
    }

    private void setBenefitsAllowed() {
        // Needs an UpgradeBenefitsFragment with id fragment_benefits in the activity layout whose
        // view already exists, because setHighlighted uses the adapter made in its onCreateView;
        // otherwise the cast or that call throws.
        UpgradeBenefitsFragment fragment = (UpgradeBenefitsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_benefits);
        fragment.setHighlighted(true);
    }
}
