/*
 * Sends events to Answers as custom events and exceptions to Crashlytics. The constructor
 * initialises Fabric with the Answers kit, and the Answers.getInstance calls here and in
 * InviteEvents and PermissionEvents rely on that setup.
 */
package com.obridex.gallery.analytics;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Set;

import io.fabric.sdk.android.Fabric;

final class CrashlyticsTracker implements EventTracker {

    CrashlyticsTracker(Context context) {
        Fabric.with(context, new Answers());
    }

    @Override
    public void logEvent(String name, Bundle params) {
        CustomEvent customEvent = new CustomEvent(name);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Only String and Number values are copied into the custom event. Other types,
                // such as the boolean preview flag that DarkroomEvents puts, are skipped, which is
                // why EventDispatcher encodes flags as 1 or 0.
                Object value = params.get(key);
                if (value instanceof String) {
                    customEvent.putCustomAttribute(key, (String) value);
                } else if (value instanceof Number) {
                    customEvent.putCustomAttribute(key, (Number) value);
                }
            }
        }
        Answers.getInstance().logCustom(customEvent);
    }

    @Override
    public void recordException(Throwable e) {
        Crashlytics.logException(e);
    }
}
