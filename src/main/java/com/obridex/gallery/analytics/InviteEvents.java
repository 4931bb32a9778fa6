package com.obridex.gallery.analytics;

import com.crashlytics.android.a.u;
import com.crashlytics.android.answers.Answers;

public final class InviteEvents {
    private final EventDispatcher dispatcher;

    public InviteEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void display() {
        dispatcher.logEvent("appInviteDisplay");
    }

    /**
     * Reports to Answers directly, outside the dispatcher, and then logs the usual dispatcher
     * event. This only works after Fabric has been set up.
     */
    public void sendAccepted(String campaign) {
        Answers.getInstance().a(new u().a(campaign));
        dispatcher.logEvent("appInviteSendAccepted");
    }

    public void sendCanceled() {
        dispatcher.logEvent("appInviteSendCanceled");
    }
}
