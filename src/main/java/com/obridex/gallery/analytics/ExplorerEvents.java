/*
 * Reports folder-explorer actions and the steps of the SD card permission flow as parameterless
 * events through the shared dispatcher.
 */
package com.obridex.gallery.analytics;

public final class ExplorerEvents {

    private final EventDispatcher dispatcher;

    protected ExplorerEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.logEvent("explorer_start");
    }

    public void createFolder() {
        dispatcher.logEvent("explorer_create_folder");
    }

    public void selectFolder() {
        dispatcher.logEvent("explorer_select_folder");
    }

    /**
     * These events use the sdcard_permission_ prefix rather than explorer_, so reports grouped by
     * prefix list them apart from the explorer events.
     */
    public void sdcardPermissionStart() {
        dispatcher.logEvent("sdcard_permission_start");
    }

    public void sdcardPermissionCancelClick() {
        dispatcher.logEvent("sdcard_permission_cancel_click");
    }

    public void sdcardPermissionOkClick() {
        dispatcher.logEvent("sdcard_permission_ok_click");
    }

    public void sdcardPermissionSuccess() {
        dispatcher.logEvent("sdcard_permission_success");
    }

    public void sdcardPermissionFailure() {
        dispatcher.logEvent("sdcard_permission_failure");
    }
}
