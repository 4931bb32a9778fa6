/*
 * Reports the outcomes of the app-invite dialog through the dispatcher; sendAccepted also logs an
 * Answers invite event directly, with the campaign as its method.
 */
package com.obridex.gallery.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;

public final class InviteEvents {
    private final EventDispatcher dispatcher;

    public InviteEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void display() {
        dispatcher.logEvent("appInviteDisplay");
    }

    public void sendAccepted(String campaign) {
        // Answers receives its own invite event here, in addition to the custom event every
        // tracker gets on the next line.
        Answers.getInstance().logInvite(new InviteEvent().putMethod(campaign));
        dispatcher.logEvent("appInviteSendAccepted");
    }

    public void sendCanceled() {
        dispatcher.logEvent("appInviteSendCanceled");
    }
}
