/*
 * Application base that builds the app's dependency graphs at startup and exposes them through
 * static accessors backed by the single instance. onCreate checks the installed version name, sets
 * up crash reporting and analytics, stores the instance and then calls initialize. initialize
 * injects fields, starts a full sync, creates the invite and review trial periods and starts the
 * scanner-side components. ActivityLifecycleTracker shows the PIN screen when the app lock is
 * enabled, and it re-enables the lock 30 s after the last non-PIN screen stops.
 */
package com.obridex.gallery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.background.LicenseChecker;
import com.obridex.gallery.background.MediaInjector;
import com.obridex.gallery.background.MediaScannerListener;
import com.obridex.gallery.background.ScannerComponent;
import com.obridex.gallery.background.ScannerModule;
import com.obridex.gallery.imageview.ImageView;
import com.obridex.gallery.repository.AppComponentImpl;
import com.obridex.gallery.repository.AppInjector;
import com.obridex.gallery.repository.AppModule;
import com.obridex.gallery.repository.trial.TrialPeriod;
import com.obridex.gallery.repository.security.SecurityPreferences;
import com.obridex.gallery.repository.sync.SyncManager;
import com.obridex.gallery.view.security.PinCodeActivity;
import com.obridex.gallery.view.widget.ScreenActivityTracker;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public abstract class GalleryAppBase extends Application {

    /**
     * Set in onCreate; each static accessor reads it, so calling one before onCreate fails with a
     * NullPointerException.
     */
    private static GalleryAppBase instance;


    public static AppInjector getAppInjector() {
        return instance.appInjector;
    }

    /**
     * Logs the feedback event, then opens an email with the configured address and subject if some
     * app can handle it.
     */
    public static void sendFeedback(Activity act) {
        AnalyticsHub.getActionEvents().sendFeedback();
        String address = act.getString(R.string.app_feedback_email_address);
        String subject = act.getString(R.string.feedback_email_subject);
        Utils.sendEmail(act, new String[]{address}, subject);
    }

    public static void shareApp(Context context, String source) {
        // Only a non-empty source is reported as an accepted invite.
        if (!TextUtils.isEmpty(source)) {
            AnalyticsHub.getInviteEvents().sendAccepted(source);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.promo_app_share_intent_subject));
        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.promo_app_share_intent_text,
                        context.getString(R.string.app_store_short_url)));

        // The chooser is shown only when at least one app can handle the share intent, so nothing
        // happens otherwise.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(
                    Intent.createChooser(
                            intent,
                            context.getString(R.string.action_share)
                    )
            );
        }
    }

    public static TrialPeriod getAppInviteManager() {
        return instance.appInviteManager;
    }

    public static TrialPeriod getPromoReviewManager() {
        return instance.promoReviewManager;
    }

    public static void openPlusPage() {
        Uri uri = Uri.parse(instance.getResources().getString(R.string.app_plus_url));
        // Started from the application context rather than an activity, which is why the new-task
        // flag is set.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        if (instance.getPackageManager().resolveActivity(intent, 0) != null) {
            instance.startActivity(intent);
        }
    }

    public static void openStorePage() {
        AnalyticsHub.getActionEvents().launchPlayStorePage();
        Uri uri = Uri.parse(instance.getResources().getString(R.string.app_store_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        if (instance.getPackageManager().resolveActivity(intent, 0) != null) {
            instance.startActivity(intent);
        }
    }

    public static void openTranslationPage() {
        Uri uri = Uri.parse(instance.getResources().getString(R.string.app_translation_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        if (instance.getPackageManager().resolveActivity(intent, 0) != null) {
            instance.startActivity(intent);
        }
    }

    public static void finishLockedActivities() {
        // Finishes every activity created and not yet destroyed, including ones in the background.
        instance.lifecycleTracker.finishAll();
    }

    /**
     * Constants
     */
    private static final int APP_VERSION_MAJOR = 9;

    /**
     * These three values form "9.4.1", which verifyPackageVersion compares against the installed
     * version name.
     */
    private static final int APP_VERSION_MINOR = 4;

    private static final int APP_VERSION_PATCH = 1;

    private AppInjector appInjector;
    private MediaInjector dependencies;
    private ActivityLifecycleTracker lifecycleTracker;
    private TrialPeriod appInviteManager;
    private TrialPeriod promoReviewManager;
    /**
     * These are package-private so AppFieldInjector can set them. Both stay null until
     * appInjector.inject(this) runs.
     */
    SecurityPreferences securityPreferences;
    SyncManager syncManager;

    private void initialize() {
        appInjector = AppComponentImpl.builder().appModule(new AppModule(this)).build();
        // Fills securityPreferences and syncManager, which the sync start and the lifecycle
        // callbacks below rely on.
        appInjector.inject(this);

        // The scanner graph that AppComponents injects from through getDependencies.
        dependencies = ScannerComponent.builder().scannerModule(new ScannerModule(this)).build();

        lifecycleTracker = new ActivityLifecycleTracker();
        // Tracking begins only after injection, so the tracker's securityPreferences calls never
        // see null.
        registerActivityLifecycleCallbacks(lifecycleTracker);

        syncManager.startFullSync();
        ImageView.init(this);

        // Both trial periods are created after the sync starts; their accessors return null until
        // this point.
        appInviteManager = new TrialPeriod("app-invite-manager", 10f, 1f);
        promoReviewManager = new TrialPeriod("promo_app_review", 5f, 1f);

        // Its constructor reads instance.dependencies, so both instance and dependencies must
        // already be set.
        new AppComponents(this).startComponents();//custom dependencies
    }

    private void verifyPackageVersion() {
        String expectedVersion = String.valueOf(APP_VERSION_MAJOR) + "."
                + String.valueOf(APP_VERSION_MINOR) + "."
                + String.valueOf(APP_VERSION_PATCH);

        boolean differentVersion;
        try {
            // Any failure reading the package info counts as a mismatch.
            differentVersion = !expectedVersion.equals(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            differentVersion = true;
        }

        if (differentVersion) {
            // Exit when the installed version name is not the expected one.
            System.exit(0);
        }
    }

    public MediaInjector getDependencies() {
        // Reads the static instance rather than this, so it works only after onCreate has set
        // instance.
        return instance.dependencies;
    }

    public static final class AppComponents {

        /**
         * Both fields are filled during construction by the scanner graph's inject;
         * ComponentInjector can also set them.
         */
        MediaScannerListener mediaScannerListener;
        LicenseChecker secondaryComponent;

        AppComponents(GalleryAppBase application) {
            application.getDependencies().inject(this);
        }

        void startComponents() {
            // A NullPointerException here means the injection left a field unset.
            mediaScannerListener.register();
            secondaryComponent.check();
        }
    }

    private final class ActivityLifecycleTracker extends ScreenActivityTracker {

        /**
         * Prevents a second PIN screen from opening; it is set when a PIN activity is created or
         * launched and cleared when that activity is destroyed.
         */
        private boolean pinScreenShown;
        /**
         * Screens other than the PIN screen that are started and not yet stopped. A new screen
         * starts before the one it covers stops, so the lock waits until none is left.
         */
        private int startedScreens;
        /**
         * Holds activities from creation to destruction, not from start to stop.
         */
        private final List<Activity> startedActivities = new ArrayList<>();
        /**
         * Bound to the thread that builds the tracker, which is the main thread during onCreate;
         * it carries the delayed lock task.
         */
        private final Handler handler = new Handler();

        private boolean isNotPinActivity(Activity activity) {
            return !isPinActivity(activity);
        }

        private boolean isPinActivity(Activity activity) {
            return activity instanceof PinCodeActivity;
        }

        private void maybeShowPinScreen(Activity activity) {
            // Runs on every create and start, so the first non-PIN screen shown while the lock is
            // enabled opens the PIN screen in verify mode.
            if (!pinScreenShown && securityPreferences.getAppLock().isEnabled() && isNotPinActivity(activity)) {
                pinScreenShown = true;
                activity.startActivity(PinCodeActivity.createIntent(
                        activity, PinCodeActivity.PinMode.VERIFY_PIN));
            }
        }

        void finishAll() {
            for (Activity activity : startedActivities) {
                activity.finish();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            startedActivities.add(activity);
            if (isPinActivity(activity)) {
                // Marks the PIN screen as present even when something else opened it, so no
                // duplicate is launched.
                this.pinScreenShown = true;
            }
            maybeShowPinScreen(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            startedActivities.remove(activity);
            if (isPinActivity(activity)) {
                // Destroying the PIN screen allows the next non-PIN screen to ask for the PIN
                // again.
                this.pinScreenShown = false;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            if (isNotPinActivity(activity)) {
                startedScreens++;
                // Cancels any pending lock, because a screen is visible again.
                handler.removeCallbacksAndMessages(null);
            }
            maybeShowPinScreen(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            // Example: A starts (1), B starts (2), A stops (1), B stops (0), and only the last
            // stop posts the lock.
            if (isNotPinActivity(activity) && --startedScreens == 0) {
                // Locks 30,000 ms after the last non-PIN screen stops, unless another one starts
                // first.
                handler.postDelayed(
                        () -> securityPreferences.getAppLock().enable(), 30 * 1000);
            }
        }
    }

    @Override
    public void onCreate() {
        // Runs first so a mismatched version exits before any setup.
        verifyPackageVersion();

        super.onCreate();

        Fabric.with(this, new Crashlytics());

        AnalyticsHub.init(this);
        // Set before initialize because AppComponents reaches the dependencies through the static
        // instance.
        instance = this;

        initialize();
    }
}
