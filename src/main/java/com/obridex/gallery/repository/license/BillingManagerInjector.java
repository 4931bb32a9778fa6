/*
 * Static setter that fills BillingManager's package-private LicenseRepository field from outside
 * the class.
 */
package com.obridex.gallery.repository.license;

public final class BillingManagerInjector {
    public static void setBillingHelper(BillingManager manager, LicenseRepository helper) {
        manager.helper = helper;
    }
}
