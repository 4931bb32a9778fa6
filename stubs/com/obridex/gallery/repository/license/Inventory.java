// Stand-in for the in-app billing helper's Inventory, which no registry here serves. It holds the
// purchases the stand-in IabHelper found: none, unless a test has set it to answer paid. It holds no
// SKU details, so getSkuDetails always returns null.
package com.obridex.gallery.repository.license;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Sku getSkuDetails(String sku) {
        return null;
    }
}
