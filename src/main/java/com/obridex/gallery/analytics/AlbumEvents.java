/*
 * Reports album-screen and quick-organise interactions as parameterless events through the shared
 * EventDispatcher, one fixed name per method. Each call reaches every tracker the dispatcher
 * holds, in the order the trackers were added.
 */
package com.obridex.gallery.analytics;

public final class AlbumEvents {

    private final EventDispatcher dispatcher;

    public AlbumEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.logEvent("album_start");
    }

    public void manageHiddenStart() {
        dispatcher.logEvent("album_manage_hidden_start");
    }

    public void hide() {
        dispatcher.logEvent("album_hide");
    }

    public void unhide() {
        dispatcher.logEvent("album_unhide");
    }

    public void deleteClick() {
        dispatcher.logEvent("album_delete_click");
    }

    public void detailsClick() {
        dispatcher.logEvent("album_details_click");
    }

    public void pinClick() {
        dispatcher.logEvent("album_pin_click");
    }

    public void unpinClick() {
        dispatcher.logEvent("album_unpin_click");
    }

    /**
     * The quick_organise_ names carry no album_ prefix, unlike the other events here, so grouping
     * reports by album_ leaves them out.
     */
    public void quickOrganiseStart() {
        dispatcher.logEvent("quick_organise_start");
    }

    public void quickOrganiseCreateAlbumClick() {
        dispatcher.logEvent("quick_organise_create_album_click");
    }

    public void quickOrganiseShortcutClick() {
        dispatcher.logEvent("quick_organise_shortcut_click");
    }

    public void quickOrganiseCopyClick() {
        dispatcher.logEvent("quick_organise_copy_click");
    }

    public void quickOrganiseMoveClick() {
        dispatcher.logEvent("quick_organise_move_click");
    }
}
