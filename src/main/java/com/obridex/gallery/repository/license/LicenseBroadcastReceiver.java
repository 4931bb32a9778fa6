/*
 * Answers license requests that arrive as broadcasts. Each request names the asking package, and
 * the receiver looks up the stored license and broadcasts its type back to that package alone.
 */
package com.obridex.gallery.repository.license;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LicenseBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = LicenseBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(logTag, "onReceive: " + intent);

        // Requests without a "package" extra are ignored and get no reply.
        final String packageName = intent.getStringExtra("package");
        if (packageName != null) {
            // The application context is used for the repository and the send instead of the
            // receiver's short-lived context.
            final Context appContext = context.getApplicationContext();
            final License license = new LicenseRepository(appContext).getLicense();

            // Reply to the requesting package; only holders of the permission receive it
            final Intent licenseIntent = new Intent("obridex.intent.action.SEND_LICENSE");
            licenseIntent.setPackage(packageName);
            licenseIntent.putExtra("package", appContext.getPackageName());
            // The reply carries this app's package name and the raw type int, not the License
            // object.
            licenseIntent.putExtra("license", license.getLicenseType());
            appContext.sendBroadcast(licenseIntent, "com.obridex.gallery.permission.SEND_LICENSE");
        }
    }
}
