/*
 * Stores the dispatcher handed over by AnalyticsHub and declares no event methods.
 */
package com.obridex.gallery.analytics;

public final class ReservedEvents {
    private final EventDispatcher dispatcher;

    protected ReservedEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
