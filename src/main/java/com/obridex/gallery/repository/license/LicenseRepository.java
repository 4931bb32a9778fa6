/*
 * Reads and writes one integer licence type in a private SharedPreferences file. getLicense wraps
 * whatever is stored, or LICENSE_TYPE_NONE when nothing is, in a License, and enablePro and
 * grantLicense both store LICENSE_TYPE_PRO.
 */
package com.obridex.gallery.repository.license;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's licence as local state in its own shared preferences. Nothing is stored until a
 * purchase enables pro, so the app starts unlicensed.
 */
public final class LicenseRepository {

    private static final String PREFS_NAME = "prefs_license";
    private static final String KEY_LICENSE_TYPE = "license_type";

    /**
     * The type License.isPremium() accepts. Any other value, 0 included, is unlicensed.
     */
    private static final int LICENSE_TYPE_PRO = 7;
    private static final int LICENSE_TYPE_NONE = 0;

    private final Context context;

    public LicenseRepository(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        // Fetched on each use rather than cached; MODE_PRIVATE keeps the file readable only by
        // this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored type on every call, so a licence granted meanwhile shows at once.
     */
    public License getLicense() {
        return new License(getPreferences().getInt(KEY_LICENSE_TYPE, LICENSE_TYPE_NONE));
    }

    /**
     * Called by BillingManager once a purchase of the pro version is confirmed.
     */
    public void enablePro() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLicense right after already sees the pro type.
        getPreferences().edit().putInt(KEY_LICENSE_TYPE, LICENSE_TYPE_PRO).apply();
    }

    /**
     * Called by the upgrade screen of a debug build in place of a purchase.
     */
    public void grantLicense() {
        enablePro();
    }
}
