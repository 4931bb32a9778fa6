/*
 * Reports settings-screen views and changes through the shared dispatcher, sending the changed
 * value as a string, a number or a 1/0 flag depending on the setting.
 */
package com.obridex.gallery.analytics;

import com.obridex.gallery.Utils;

public final class SettingsEvents {

    private final EventDispatcher dispatcher;

    public SettingsEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.logEvent("settings_start");
    }

    public void cacheClear(double value) {
        // The value is passed through Utils.roundHalfUp with 2 before sending, and the result goes
        // out as a double parameter named value.
        dispatcher.logEventWithNumber("settings_cache_clear", "value", Utils.roundHalfUp(value, 2));
    }

    public void mainContentChange(String value) {
        dispatcher.logEventWithString("settings_main_content_change", "value", value);
    }

    /**
     * The boolean reaches the trackers as 1.0 or 0.0, the form that CrashlyticsTracker can
     * forward.
     */
    public void displayOrientationChange(boolean value) {
        dispatcher.logEventWithFlag("settings_display_orientation_change", "value", value);
    }

    public void albumsManageHiddenClick() {
        dispatcher.logEvent("settings_albums_manage_hidden_click");
    }

    /**
     * Theme names go out as strings, so FirebaseTracker keeps at most 36 characters of each.
     */
    public void themeGeneralChange(String name) {
        dispatcher.logEventWithString("settings_theme_general_change", "name", name);
    }

    public void aboutVersionClick() {
        dispatcher.logEvent("settings_about_version_click");
    }

    public void themeDarkroomChange(String name) {
        dispatcher.logEventWithString("settings_theme_darkroom_change", "name", name);
    }

    public void aboutFollowClick() {
        dispatcher.logEvent("settings_about_follow_click");
    }
}
