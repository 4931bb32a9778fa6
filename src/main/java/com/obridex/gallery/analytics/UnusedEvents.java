/*
 * Keeps the dispatcher given to its constructor and has no event methods.
 */
package com.obridex.gallery.analytics;

public final class UnusedEvents {

    private final EventDispatcher dispatcher;

    public UnusedEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

}
