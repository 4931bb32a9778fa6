/*
 * Passes each event to a fixed list of trackers in insertion order, after packing any single
 * parameter into a Bundle. The typed helpers differ only in how they store the value: numbers and
 * flags become doubles, and strings stay strings.
 */
package com.obridex.gallery.analytics;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

final class EventDispatcher {

    private final List<EventTracker> trackers = new ArrayList<>();

    public EventDispatcher(Application application) {
        trackers.add(new CrashlyticsTracker(application));
        trackers.add(new LogcatTracker());
        trackers.add(new FirebaseTracker(application));
    }

    public void logEvent(String event) {
        track(event, null);
    }

    public void track(String event, Bundle bundle) {
        // Trackers run one after another on the caller's thread, and an exception thrown by one
        // stops the rest for that event.
        for (EventTracker tracker : trackers) {
            tracker.logEvent(event, bundle);
        }
    }

    public void logEventWithNumber(String event, String propertyName, double propertyValue) {
        Bundle bundle = new Bundle();
        bundle.putDouble(propertyName, propertyValue);
        track(event, bundle);
    }

    public void logEventWithString(String event, String propertyName, String propertyValue) {
        Bundle bundle = new Bundle();
        bundle.putString(propertyName, propertyValue);
        track(event, bundle);
    }

    public void logEventWithFlag(String event, String propertyName, boolean propertyValue) {
        Bundle bundle = new Bundle();
        // Flags are stored as numbers so that trackers keeping only numeric and string values
        // still receive them: true becomes 1.0 and false becomes 0.0.
        bundle.putDouble(propertyName, propertyValue ? 1 : 0);
        track(event, bundle);
    }

    void recordException(Throwable e) {
        for (EventTracker tracker : trackers) {
            tracker.recordException(e);
        }
    }
}
