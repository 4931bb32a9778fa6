/*
 * Reports main-screen events through the shared dispatcher; albumClick attaches the album name as
 * a string parameter.
 */
package com.obridex.gallery.analytics;

public final class MainEvents {

    private final EventDispatcher dispatcher;

    protected MainEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.logEvent("main_start");
    }

    /**
     * The name reaches every tracker as a string parameter, and FirebaseTracker keeps only its
     * first 36 characters.
     */
    public void albumClick(String name) {
        dispatcher.logEventWithString("main_album_click", "name", name);
    }

    public void mediaClick() {
        dispatcher.logEvent("mainMediaClick");
    }

    public void albumsClick() {
        dispatcher.logEvent("mainAlbumsClick");
    }
}
