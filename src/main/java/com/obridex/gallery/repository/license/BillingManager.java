/*
 * Runs the in-app purchase flow for the "pro_version" item and turns on pro mode through
 * LicenseRepository when that item is owned or bought. setup() builds an IabHelper and starts it.
 * The shared BillingListener then receives setup, inventory and purchase results, and it queries
 * inventory as soon as setup succeeds. Results go to an optional BillingCallback held weakly, so
 * the caller is not kept alive and is skipped once collected. setup() must run before purchase()
 * or handleActivityResult(), and dispose() drops the helper again.
 */
package com.obridex.gallery.repository.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
    private static final String TAG = "l";
    private IabHelper iabHelper;
    /**
     * Package-private so BillingManagerInjector can set it during the injector call in the
     * constructor; both success paths call enablePro() on it.
     */
    LicenseRepository helper;
    private final BillingListener listener;
    /**
     * Payload of the latest purchase() call; a purchase result is accepted only when its developer
     * payload equals this value.
     */
    private String nonce;
    /**
     * Weak so a registered screen is not kept alive by this manager; every use checks both the
     * reference and its referent for null.
     */
    private WeakReference<BillingCallback> callback;

    public BillingManager() {
        GalleryAppBase.getAppInjector().inject(this);
        listener = new BillingListener();
    }

    /**
     * Builds a string from the six array resources through SkuProvider; setup() passes it as the
     * second argument of the IabHelper constructor.
     */
    private String loadSkus(Context context) {
        final int[] iap = new int[]{
                R.array.iap_0,
                R.array.iap_1,
                R.array.iap_2,
                R.array.iap_3,
                R.array.iap_4,
                R.array.iap_5};
        return SkuProvider.collectSkus(context, iap);
    }

    private void queryInventory() {
        List<String> skuList = new ArrayList<>();
        skuList.add("pro_version");
        // The result arrives at BillingListener.onQueryInventoryFinished, which may enable pro
        // before telling the callback.
        iabHelper.queryInventoryAsync(true, skuList, listener);
    }

    private String generateNonce() {
        SecureRandom random = new SecureRandom();
        // Forty random bytes are decoded as UTF-8 text; on the encoding exception the method
        // returns null, and then no purchase result can match, because onIabPurchaseFinished
        // requires a non-null nonce.
        byte[] nonce = new byte[40];
        random.nextBytes(nonce);
        String res = null;
        try {
            res = new String(nonce, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        return res;
    }

    public void clearCallback() {
        callback = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
       // Forwards the activity result so IabHelper can finish a flow begun by purchase();
       // iabHelper is null before setup() and after dispose(), so this call needs an active setup.
       iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void setup(Activity activity) {
        Log.d(TAG, "Setup in app billing");
        String skus = loadSkus((Context) activity);
        iabHelper = new IabHelper(activity, skus);
        iabHelper.startSetup(listener);
    }

    public void purchase(Activity activity, int requestCode) {
        try {
            // A fresh nonce is stored before each launch, so only the newest flow can match; any
            // exception from either call is swallowed and no callback fires.
            nonce = generateNonce();
            iabHelper.launchPurchaseFlow(activity, "pro_version", requestCode, listener, nonce);
        } catch (Exception e) {
          // ignore
        }
    }

    public void setCallback(BillingCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    private final class BillingListener implements IabHelper.SetupListener, IabHelper.InventoryListener, IabHelper.PurchaseListener {

        @Override
        public void onIabSetupFinished(BillingResult result) {
            if(result.isSuccess()) {
                Log.d(TAG, "IAB Setup Successfully");
                // Inventory is queried only after a successful setup; a failure reports
                // onSetupFailed instead and goes no further.
                queryInventory();
            } else {
                Log.d(TAG, "IAB Setup Error: " + result);
                if (callback != null) {
                    BillingCallback c = callback.get();
                    if (c != null) {
                        c.onSetupFailed();
                    }
                }
            }
        }

        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if(result.isSuccess()) {
                if (inventory.hasPurchase("pro_version")) {
                    helper.enablePro();
                }
            }

            // The callback gets the inventory even when the query failed, so it must cope with a
            // result that is not a success.
            if (callback != null) {
                BillingCallback c = callback.get();
                if (c != null) {
                    c.onInventoryLoaded(inventory);
                }
            }
        }

        @Override
        public void onIabPurchaseFinished(BillingResult result, Purchase info) {
            if (callback == null) {
                return;
            }

            BillingCallback c = callback.get();
            // A failed result or a missing Purchase is sent to analytics and reported to the
            // callback, with isCancel true only for response -1005 and a null message turned into
            // an empty string; nothing is reported when the callback was collected.
            if(!result.isSuccess() || info == null) {
                 if (c != null) {
                     AnalyticsHub.getUpgradeEvents().purchaseFailure(result.getResponse());
                     boolean isCancel = result.getResponse() == -1005;
                     String message = result.getMessage();
                     c.onPurchaseFailed(isCancel, message != null ? message : "");
                 }
                 return;
            }

            // All three must hold: a nonce exists, the payload echoes it, and the SKU is
            // pro_version; otherwise the result is dropped without any callback.
            if (nonce != null && nonce.equals(info.getDeveloperPayload()) && "pro_version".equals(info.getSku())) {
                helper.enablePro();
                if(c != null) {
                    c.onPurchaseSucceeded();
                }
            }
        }
    }

    public void dispose() {
        Log.d(TAG, "Dispose in app billing");
        try {
            if (iabHelper != null) {
                iabHelper.dispose();
            }
        } catch (Exception e) {
           // ignore
        } finally {
            // In finally so the helper is cleared even if dispose throws; setup() must be called
            // again before further use.
            iabHelper = null;
        }
    }

    public interface BillingCallback {
        void onSetupFailed();
        void onInventoryLoaded(Inventory inventory);
        void onPurchaseFailed(boolean isCancel, String message);
        void onPurchaseSucceeded();
    }
}
