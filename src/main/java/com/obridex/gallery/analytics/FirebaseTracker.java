/*
 * Forwards events to Firebase Analytics. It works on a copy of each Bundle so that long string
 * values can be cut to 36 characters without changing the caller's bundle, and a null bundle
 * passes through as null.
 */
package com.obridex.gallery.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Set;

final class FirebaseTracker implements EventTracker {

    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseTracker(Application application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    private void truncateStringParams(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        if (keys != null) {
            for (String key : keys) {
                Object object = bundle.get(key);
                if (object instanceof String) {
                    putTruncatedString(bundle, key, (String) object);
                }
            }
        }
    }

    /**
     * A null value becomes an empty string, and a value of 36 or more characters is cut to its
     * first 36, so a 40-character message keeps 36. Shorter values are left as they are.
     */
    public void putTruncatedString(Bundle bundle, String key, String text) {
        if (text == null) {
            bundle.putString(key, "");
        } else {
            int MAX_PARAM_VALUE_LENGTH = 36;
            if (text.length() >= MAX_PARAM_VALUE_LENGTH) {
                bundle.putString(key, text.substring(0, MAX_PARAM_VALUE_LENGTH));
            }
        }
    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        Bundle tempBundle = null;
        if (bundle != null) {
            // Copying keeps the truncation from altering the Bundle that the dispatcher passes to
            // the other trackers and that the caller still holds.
            tempBundle = new Bundle(bundle);
            truncateStringParams(tempBundle);
        }
        firebaseAnalytics.logEvent(name, tempBundle);
    }

    @Override
    public void recordException(Throwable e) {

    }
}
