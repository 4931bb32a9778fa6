// Stand-in for the in-app billing helper's Purchase, which no registry here serves. The stand-in
// IabHelper only makes one when a test has set it to answer paid.
package com.obridex.gallery.repository.license;

public final class Purchase {

    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
