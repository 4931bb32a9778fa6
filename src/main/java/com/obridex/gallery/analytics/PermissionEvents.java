/*
 * Reports the user's answer to the storage-permission request twice. The first report is an
 * Answers login event with method PermissionStorage and a success flag, and the second is a
 * parameterless event sent through the dispatcher to every tracker.
 */
package com.obridex.gallery.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

public final class PermissionEvents {

    private final EventDispatcher dispatcher;

    protected PermissionEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void storageAccepted() {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("PermissionStorage")
                .putSuccess(true));
        // Passing a null bundle makes this the same as dispatcher.logEvent.
        dispatcher.track("permission_storage_accepted", null);
    }

    public void storageDenied() {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("PermissionStorage")
                .putSuccess(false));
        dispatcher.track("permission_storage_denied", null);
    }
}
