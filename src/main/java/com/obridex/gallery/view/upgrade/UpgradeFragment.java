/*
 * Runs the in-app purchase of the pro version and reports a completed upgrade to the host
 * activity. On each start the billing manager gets the callback and is set up; on each stop it is
 * cleared and disposed. The loaded inventory either marks the user as upgraded or puts the price
 * on the purchase button. A click starts the purchase with request code 10000, and
 * onActivityResult hands the result back to the billing manager. The host activity must implement
 * UpgradeListener, since the callbacks cast it to that type.
 */
package com.obridex.gallery.view.upgrade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.Utils;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.repository.license.BillingManager;
import com.obridex.gallery.repository.license.Inventory;
import com.obridex.gallery.repository.license.LicenseRepository;
import com.obridex.gallery.repository.license.Sku;

public class UpgradeFragment extends Fragment {

    /**
     * Both fields are package-private so UpgradeFragmentInjector can assign them; the app injector
     * fills them in onCreate.
     */
    LicenseRepository purchaseManager;
    BillingManager licenseManager;

    /**
     * Created once in onCreate and registered again in each onStart.
     */
    private BillingManager.BillingCallback purchaseListener;
    private Button purchaseButton;

    private void startPurchase() {
        AnalyticsHub.getUpgradeEvents().upgradeClick();
        FragmentActivity activity = this.getActivity();
        // In a debug build no billing flow starts: the license is granted locally and the success
        // path runs at once, success dialog included.
        if (!Utils.isDebugBuild(activity)) {
            licenseManager.purchase(activity, 10000);
        } else {
            purchaseManager.grantLicense();
            new PurchaseListener().onPurchaseSucceeded();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 10000, the code passed to purchase, goes to the billing manager; the null check
        // skips forwarding when licenseManager is not yet assigned.
        if (requestCode == 10000) {
            if (licenseManager != null) {
                this.licenseManager.handleActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryAppBase.getAppInjector().inject(this);

        this.purchaseListener = new PurchaseListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_upgrade, container, false);
        this.purchaseButton = (Button) view.findViewById(R.id.button_purchase);
        this.purchaseButton.setOnClickListener(v -> UpgradeFragment.this.startPurchase());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The callback is registered before setup so anything setup reports has a receiver.
        this.licenseManager.setCallback(this.purchaseListener);
        this.licenseManager.setup(this.getActivity());
    }

    @Override
    public void onStop() {
        // Undoes onStart in reverse order: callback removed first, then the billing manager
        // disposed.
        this.licenseManager.clearCallback();
        this.licenseManager.dispose();
        super.onStop();
    }

    /**
     * Turns billing events into UI changes and reaches the host activity through getActivity.
     */
    private final class PurchaseListener implements BillingManager.BillingCallback {

        @Override
        public void onSetupFailed() {

        }

        @Override
        public void onInventoryLoaded(Inventory inventory) {
            // A null inventory changes nothing. An existing pro_version purchase upgrades the
            // screen; otherwise the store price, when available, replaces the button label.
            if (inventory != null) {
                if (inventory.hasPurchase("pro_version")) {
                    ((UpgradeListener) UpgradeFragment.this.getActivity()).onUpgraded();
                } else {
                    Sku skuDetails = inventory.getSkuDetails("pro_version");
                    if (skuDetails != null) {
                        String price = skuDetails.getPrice();
                        UpgradeFragment.this.purchaseButton.setText(price);
                    }
                }
            }
        }

        @Override
        public void onPurchaseFailed(boolean userCancelled, String message) {
            // A user cancel closes silently; any other failure shows its message in a titled
            // dialog with no buttons.
            if (userCancelled) {
                return;
            }

            new AlertDialog.Builder(UpgradeFragment.this.getContext())
                    .setTitle(R.string.upgrade_dialog_purchase_error_title)
                    .setMessage(message)
                    .show();
        }

        @Override
        public void onPurchaseSucceeded() {
            ((UpgradeListener) UpgradeFragment.this.getActivity()).onUpgraded();

            // The activity swaps the header first, then the confirmation dialog opens on top.
            new AlertDialog.Builder(UpgradeFragment.this.getContext())
                    .setTitle(R.string.upgrade_dialog_success_title)
                    .setMessage(R.string.upgrade_dialog_success_message)
                    .setPositiveButton(R.string.common_ok, null)
                    .show();
        }
    }

    public interface UpgradeListener {

        void onUpgraded();
    }
}
