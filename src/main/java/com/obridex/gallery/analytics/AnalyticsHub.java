/*
 * Process-wide entry point for analytics: init builds one EventDispatcher from the Application and
 * hands that same dispatcher to every event group, so all groups share one list of trackers.
 * Callers then reach a group through the static getters and call its methods, and report errors
 * through recordException. init must run before any getter or recordException, because those read
 * the static instance without checking it.
 */
package com.obridex.gallery.analytics;

import android.app.Application;

public final class AnalyticsHub {

    private final ActionEvents actionEvents;
    private final AlbumEvents albumEvents;
    private final DarkroomEvents darkroomEvents;
    private final ExperimentEvents experimentEvents;
    private final MainEvents mainEvents;
    private final MediaEvents mediaEvents;
    private final SettingsEvents settingsEvents;
    private final ShareEvents shareEvents;
    private final UpgradeEvents upgradeEvents;
    private final PermissionEvents permissionEvents;
    private final UnusedEvents unusedEvents;
    private final ExplorerEvents explorerEvents;
    private final ReservedEvents reservedEvents;
    private final InviteEvents inviteEvents;
    private final ReviewEvents reviewEvents;
    private final EventDispatcher dispatcher;

    /**
     * Null until init runs; after that it is set once and never replaced.
     */
    private static AnalyticsHub instance;

    /**
     * Private, so init is the only way to build one. The dispatcher is created first because each
     * event group's constructor stores it.
     */
    private AnalyticsHub(Application application) {
        dispatcher = new EventDispatcher(application);
        actionEvents = new ActionEvents(dispatcher);
        albumEvents = new AlbumEvents(dispatcher);
        darkroomEvents = new DarkroomEvents(dispatcher);
        experimentEvents = new ExperimentEvents(dispatcher);
        mainEvents = new MainEvents(dispatcher);
        mediaEvents = new MediaEvents(dispatcher);
        settingsEvents = new SettingsEvents(dispatcher);
        shareEvents = new ShareEvents(dispatcher);
        upgradeEvents = new UpgradeEvents(dispatcher);
        permissionEvents = new PermissionEvents(dispatcher);
        unusedEvents = new UnusedEvents(dispatcher);
        explorerEvents = new ExplorerEvents(dispatcher);
        reservedEvents = new ReservedEvents(dispatcher);
        inviteEvents = new InviteEvents(dispatcher);
        reviewEvents = new ReviewEvents(dispatcher);
    }

    /**
     * Synchronized and guarded by the null check, so concurrent or repeated calls create at most
     * one hub; a later call with a different Application is ignored.
     */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new AnalyticsHub(application);
        }
    }

    /**
     * Forwards to every tracker through the dispatcher; called before init it throws
     * NullPointerException because instance is still null.
     */
    public static void recordException(Throwable e) {
        instance.dispatcher.recordException(e);
    }

    public static ActionEvents getActionEvents() {
        return instance.actionEvents;
    }

    public static AlbumEvents getAlbumEvents() {
        return instance.albumEvents;
    }

    public static DarkroomEvents getDarkroomEvents() {
        return instance.darkroomEvents;
    }

    public static MainEvents getMainEvents() {
        return instance.mainEvents;
    }

    public static MediaEvents getMediaEvents() {
        return instance.mediaEvents;
    }

    public static SettingsEvents getSettingsEvents() {
        return instance.settingsEvents;
    }

    public static ShareEvents getShareEvents() {
        return instance.shareEvents;
    }

    public static UpgradeEvents getUpgradeEvents() {
        return instance.upgradeEvents;
    }

    public static PermissionEvents getPermissionEvents() { return instance.permissionEvents; }

    public static ExplorerEvents getExplorerEvents() { return instance.explorerEvents; }

    public static InviteEvents getInviteEvents() { return instance.inviteEvents; }

    public static ReviewEvents getReviewEvents() { return instance.reviewEvents; }
}
