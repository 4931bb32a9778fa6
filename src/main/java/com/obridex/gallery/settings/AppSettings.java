/*
 * Eagerly created singleton whose two callbacks only forward the outcome of the storage permission
 * request to AnalyticsHub's permission events; it keeps no state.
 */
package com.obridex.gallery.settings;

import com.obridex.gallery.analytics.AnalyticsHub;

/**
 * App-wide answers to the storage permission request. Each one is logged through the permission
 * events.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void onStoragePermissionGranted() {
        AnalyticsHub.getPermissionEvents().storageAccepted();
    }

    public void onStoragePermissionDenied() {
        AnalyticsHub.getPermissionEvents().storageDenied();
    }
}
