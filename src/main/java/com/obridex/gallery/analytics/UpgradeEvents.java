/*
 * Reports upgrade-screen events through the shared dispatcher; purchaseFailure sends the failure
 * code as a number.
 */
package com.obridex.gallery.analytics;

public final class UpgradeEvents {

    private final EventDispatcher dispatcher;

    protected UpgradeEvents(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void start() {
        dispatcher.logEvent("upgrade_start");
    }

    public void purchaseFailure(int code) {
        // The int code widens to a double, so code 7 is reported as 7.0.
        dispatcher.logEventWithNumber("upgrade_purchase_failure", "code", code);
    }

    public void upgradeClick() {
        dispatcher.logEvent("upgrade_upgrade_click");
    }
}
