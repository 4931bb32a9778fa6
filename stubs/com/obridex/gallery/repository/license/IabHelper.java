// Stand-in for the in-app billing helper IabHelper, which no registry here serves. It contacts no
// store and answers unpaid: setup succeeds, the inventory holds no purchase, and every purchase fails
// with a "billing unavailable" result. Only a test's own call to setPaidForTesting(true) makes it answer
// paid. Setup and inventory results arrive later on the main thread, as the real helper's do; purchase
// results arrive at once.
package com.obridex.gallery.repository.license;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public final class IabHelper {

    private static final String TAG = "IabHelper";

    private static boolean paidForTesting;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    /**
     * The key is ignored: the stand-in talks to no store.
     */
    public IabHelper(Activity activity, String key) {
    }

    /**
     * For tests only; nothing in the app calls it. While set, the inventory holds a purchase of every
     * SKU queried, and every purchase succeeds with the requested SKU and the payload passed in.
     * The tests' app sets it back to false as it starts.
     */
    public static void setPaidForTesting(boolean paid) {
        paidForTesting = paid;
    }

    public void startSetup(final SetupListener listener) {
        handler.post(() -> {
            if (!disposed) {
                listener.onIabSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful"));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, final List<String> skus, final InventoryListener listener) {
        final Inventory inventory = new Inventory();
        if (paidForTesting) {
            for (String sku : skus) {
                inventory.addPurchase(new Purchase(sku, ""));
            }
        }
        handler.post(() -> {
            if (!disposed) {
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful"), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
        if (paidForTesting) {
            listener.onIabPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK, "Purchase successful"), new Purchase(sku, payload));
        } else {
            Log.d(TAG, "purchase of " + sku + " refused: billing is unavailable");
            listener.onIabPurchaseFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE,
                    "In-app billing is unavailable in this build."), null);
        }
    }

    /**
     * No purchase screen is ever started, so there is no result to handle.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public interface SetupListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }
}
