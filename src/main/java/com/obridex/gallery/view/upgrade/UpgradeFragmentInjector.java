/*
 * Assigns UpgradeFragment's two package-private dependency fields from outside the class, with one
 * setter per field.
 */
package com.obridex.gallery.view.upgrade;

import com.obridex.gallery.repository.license.BillingManager;
import com.obridex.gallery.repository.license.LicenseRepository;

public final class UpgradeFragmentInjector {
    public static void setPurchaseManager(UpgradeFragment targetObject, LicenseRepository value) {
        targetObject.purchaseManager = value;
    }

    public static void setLicenseManager(UpgradeFragment targetObject, BillingManager value) {
        targetObject.licenseManager = value;
    }
}
