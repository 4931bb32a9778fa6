/*
 * Holds the shared dispatcher passed in by AnalyticsHub and defines no event methods.
 */
package com.obridex.gallery.analytics;

public final class ExperimentEvents {

    private final EventDispatcher dispatcher;

    protected ExperimentEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

}
