/*
 * Creates the scanner objects; each provide call returns a new instance, and only
 * MediaScannerListener receives the stored Context.
 */
package com.obridex.gallery.background;

import android.content.Context;

public class ScannerModule {

    private final Context context;

    public ScannerModule(Context context) {
        this.context = context;
    }

    MediaScannerListener provideMediaScannerListener() {
        return new MediaScannerListener(context);
    }

    LicenseChecker provideLicenseChecker() {
        return new LicenseChecker();
    }
}
