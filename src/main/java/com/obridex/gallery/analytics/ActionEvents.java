/*
 * Gives the app one method per user action, each sending a fixed event name through the shared
 * EventDispatcher, which passes it on to every tracker. Most actions carry no parameters; only
 * deleteItems attaches a number.
 */
package com.obridex.gallery.analytics;

public final class ActionEvents {

    private final EventDispatcher dispatcher;

    public ActionEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void openCamera() {
        dispatcher.logEvent("action_camera");
    }

    /**
     * The int count widens to a double, so deleting 3 items sends action_delete with count = 3.0,
     * because the dispatcher stores every number as a double.
     */
    public void deleteItems(int count) {
        dispatcher.logEventWithNumber("action_delete", "count", count);
    }

    public void upgrade() {
        dispatcher.logEvent("action_upgrade");
    }

    public void sendFeedback() {
        dispatcher.logEvent("action_send_feedback");
    }

    public void sendInvite() {
        dispatcher.logEvent("action_send_invite");
    }

    public void setAs() {
        dispatcher.logEvent("action_set_as");
    }

    public void setWallpaper() {
        dispatcher.logEvent("action_set_wallpaper");
    }

    public void edit() {
        dispatcher.logEvent("action_edit");
    }

    public void translate() {
        dispatcher.logEvent("action_translate");
    }

    public void createAlbum() {
        dispatcher.logEvent("action_create_album");
    }

    public void launchPlayStorePage() {
        dispatcher.logEvent("app_launch_play_store_page");
    }

    public void organiseMedia() {
        dispatcher.logEvent("action_organise_media");
    }
}
