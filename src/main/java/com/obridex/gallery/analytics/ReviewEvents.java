/*
 * Reports when the app-review prompt is shown and the outcome of a review request; success travels
 * as 1.0 or 0.0 through logEventWithFlag.
 */
package com.obridex.gallery.analytics;

public final class ReviewEvents {
    private final EventDispatcher dispatcher;

    public ReviewEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void display() {
        dispatcher.logEvent("app_review_display");
    }

    public void request(boolean success) {
        dispatcher.logEventWithFlag("app_review_request", "success", success);
    }
}
