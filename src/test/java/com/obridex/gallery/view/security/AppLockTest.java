/*
 * Robolectric tests of the app lock. Static helpers stand in for the system: lockSwitch finds the
 * drawer's switch, pinScreen checks and builds the PinCodeActivity that MainActivity asked for,
 * and returnResult delivers its result back. leaveAndReturn stops the main screen, advances the
 * main looper's clock and restarts it. lockedMain fixes the setup order: buy the upgrade, open the
 * main screen, then set the PIN 1234 through the drawer. Stored state is checked through fresh
 * SecurityViewModel instances.
 */
package com.obridex.gallery.view.security;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;
import com.obridex.gallery.view.settings.SettingsActivity;
import com.obridex.gallery.view.upgrade.UpgradeActivity;
import com.obridex.gallery.view.upgrade.UpgradeActivityTest;
import com.obridex.gallery.viewmodel.SecurityViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The app lock: the drawer's lock row, the PIN screen, and the lock the app engages 30 seconds
// after its screens stop or at once on Back. The lock is for licensed users, who buy the upgrade first.
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.class)
public class AppLockTest {

    /**
     * Runs every task already queued on the main looper without advancing its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the drawer rows currently laid out as children of the RecyclerView are searched. The
     * first one containing a switch_view is taken as the lock row.
     */
    static SwitchCompat lockSwitch(MainActivity main) {
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.nav_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View view = rows.getChildAt(i).findViewById(R.id.switch_view);
            if (view != null) {
                return (SwitchCompat) view;
            }
        }
        // Throwing AssertionError makes a missing row fail the test with a message instead of a
        // null pointer.
        throw new AssertionError("no lock row");
    }

    /**
     * Indexed by digit value, so DIGIT_KEYS[7] is the key for 7.
     */
    private static final int[] DIGIT_KEYS = {R.id.text_view_0, R.id.text_view_1, R.id.text_view_2,
            R.id.text_view_3, R.id.text_view_4, R.id.text_view_5, R.id.text_view_6, R.id.text_view_7,
            R.id.text_view_8, R.id.text_view_9};

    static void type(Activity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // Maps a character to its key: for example, '7' - '0' = 7 gives text_view_7. A
            // character other than '0' to '9' indexes outside the array and throws.
            pin.findViewById(DIGIT_KEYS[digit - '0']).performClick();
        }
    }

    static String instruction(Activity pin) {
        return ((TextView) pin.findViewById(R.id.text_view_instruction)).getText().toString();
    }

    /** Opens the PIN screen the main screen asked for, as the system would. */
    static ActivityController<PinCodeActivity> pinScreen(Intent intent, PinCodeActivity.PinMode mode) {
        // The intent is checked for its target class and its "extra-mode" string before the screen
        // is built. A wrong mode fails here rather than later on the PIN screen.
        assertEquals(PinCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode.name(), intent.getStringExtra("extra-mode"));
        // setup() takes the screen through create, start and resume so its views can be clicked.
        return Robolectric.buildActivity(PinCodeActivity.class, intent).setup();
    }

    /** Hands the PIN screen's result to the main screen and closes the PIN screen. */
    static void returnResult(ActivityController<PinCodeActivity> pin, ShadowActivity.IntentForResult request,
                             MainActivity main) {
        ShadowActivity shadow = shadowOf(pin.get());
        // Only a finishing screen has its final result set, so this is asserted before the result
        // is read.
        assertTrue(pin.get().isFinishing());
        // The result is routed to the main screen against the original request intent, which it
        // needs to match the request code.
        shadowOf(main).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        pin.pause().stop().destroy();
        // The PIN screen also stays listed among the started screens; later checks look at new ones.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Turns the lock on from the drawer with the PIN 1234. */
    static void turnLockOn(MainActivity main) {
        // Clicking the switch of a licensed user starts the PIN screen for a result, in set-PIN
        // mode since no PIN exists yet.
        lockSwitch(main).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<PinCodeActivity> pin = pinScreen(request.intent, PinCodeActivity.PinMode.VERIFY_AND_SET_PIN);
        // The first pass enters the PIN and the second confirms it. Both must match for the PIN to
        // be set.
        for (int i = 0; i < 2; i++) {
            type(pin.get(), "1234");
            pin.get().findViewById(R.id.image_view_done).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        returnResult(pin, request, main);
    }

    /** The main screen of a user who bought the upgrade and turned the lock on. */
    static ActivityController<MainActivity> lockedMain() {
        // The purchase must come before the main screen opens; otherwise the lock row leads to the
        // upgrade screen, as the unlicensed test shows.
        UpgradeActivityTest.buyPro();
        ActivityController<MainActivity> main = Screens.openMain();
        turnLockOn(main.get());
        return main;
    }

    /** Stops the main screen, waits, and starts it again; returns what it started. */
    static Intent leaveAndReturn(ActivityController<MainActivity> main, int seconds) {
        // Advancing the looper clock while the screen is stopped lets delayed lock tasks run
        // without real waiting.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        main.restart().resume();
        // Returns null when nothing was started on return, or the PIN screen's intent when the
        // lock engaged.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void forUnlicensedUsersTheLockRowLeadsToTheUpgradeScreen() {
        MainActivity main = Screens.openMain().get();
        lockSwitch(main).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        // The click only leads to the upgrade screen; no lock state is stored.
        assertFalse(new SecurityViewModel().getSecurityState().readPersisted());
    }

    @Test
    public void turningTheLockOnAsksForThePinTwiceAndStoresIt() {
        UpgradeActivityTest.buyPro();
        ActivityController<MainActivity> main = Screens.openMain();
        lockSwitch(main.get()).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        // The result must come back under the request code MainActivity expects for turning the
        // lock on.
        assertEquals(20002, request.requestCode);
        // Without a PIN yet, the screen sets one.
        ActivityController<PinCodeActivity> pin = pinScreen(request.intent, PinCodeActivity.PinMode.VERIFY_AND_SET_PIN);
        PinCodeActivity screen = pin.get();

        type(screen, "1234");
        screen.findViewById(R.id.image_view_done).performClick();
        assertEquals(screen.getString(R.string.pin_code_instruction_confirm_pin), instruction(screen));
        type(screen, "5678");
        screen.findViewById(R.id.image_view_done).performClick();
        // A confirmation of 5678 against 1234 shows the error, and no PIN is stored.
        assertEquals(screen.getString(R.string.pin_code_instruction_error), instruction(screen));
        SecurityViewModel security = new SecurityViewModel();
        assertFalse(security.hasPin());

        for (int i = 0; i < 4; i++) {
            // Four backspaces remove the four digits of the failed confirmation, so the next entry
            // starts empty.
            screen.findViewById(R.id.image_view_backspace).performClick();
        }
        type(screen, "1234");
        // 1234 now matches the first entry, which sets the PIN and shows the "PIN set" dialog.
        screen.findViewById(R.id.image_view_done).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.pin_code_message_pin_set),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        returnResult(pin, request, main.get());

        // A new view model reads the stored PIN and lock state, so these checks go through
        // persistence, not through the screen's own objects.
        assertTrue(security.checkPin("1234"));
        assertTrue(security.getSecurityState().readPersisted());
        // The drawer, shown again, has the lock on.
        main.pause().resume();
        idle();
        assertTrue(lockSwitch(main.get()).isChecked());
    }

    @Test
    public void turningTheLockOffAsksForThePin() {
        ActivityController<MainActivity> main = lockedMain();
        main.pause().resume();
        idle();
        assertTrue(lockSwitch(main.get()).isChecked());

        // With the lock on, turning it off first requires the PIN, so the PIN screen opens in
        // verify mode.
        lockSwitch(main.get()).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        ActivityController<PinCodeActivity> pin = pinScreen(request.intent, PinCodeActivity.PinMode.VERIFY_PIN);
        // No done button is needed in verify mode; the fourth digit submits the PIN.
        type(pin.get(), "1234");
        returnResult(pin, request, main.get());

        assertFalse(new SecurityViewModel().getSecurityState().readPersisted());
    }

    @Test
    public void thirtySecondsAfterTheScreensStopReturningAsksForThePin() {
        ActivityController<MainActivity> main = lockedMain();

        // 29 seconds is just below the threshold, so returning starts nothing. At 30 seconds the
        // same call yields the PIN screen.
        assertNull(leaveAndReturn(main, 29));
        pinScreen(leaveAndReturn(main, 30), PinCodeActivity.PinMode.VERIFY_PIN);
    }

    @Test
    public void movingBetweenScreensDoesNotLock() {
        ActivityController<MainActivity> main = lockedMain();

        // As on a device, the next screen starts before the one it covers stops.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.newIntent(main.get())).setup();
        main.pause().stop();
        // During these 40 seconds the settings screen stays started, so the app never has all its
        // screens stopped and the lock does not engage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        settings.pause();
        main.restart().resume();
        settings.stop().destroy();

        // Returning to the main screen starts nothing, so no PIN is asked.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void theRightPinLetsTheUserInAndAWrongOneShowsTheError() {
        ActivityController<MainActivity> main = lockedMain();
        ActivityController<PinCodeActivity> pin = pinScreen(leaveAndReturn(main, 30), PinCodeActivity.PinMode.VERIFY_PIN);

        type(pin.get(), "4321");
        // A wrong fourth digit shows the invalid message and keeps the screen open.
        assertEquals(pin.get().getString(R.string.pin_code_instruction_invalid), instruction(pin.get()));
        assertFalse(pin.get().isFinishing());
        // The next digit starts a new attempt.
        type(pin.get(), "1234");
        assertTrue(pin.get().isFinishing());
        // RESULT_OK is what tells the main screen the user got in.
        assertEquals(Activity.RESULT_OK, shadowOf(pin.get()).getResultCode());
        pin.pause().stop().destroy();

        // Let in, the user opens another screen without being asked again.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.newIntent(main.get())).setup().get();
        // Once unlocked, opening a settings screen starts nothing, so the PIN is not asked again.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void backOnThePinScreenClosesTheAppsScreens() {
        ActivityController<MainActivity> main = lockedMain();
        ActivityController<PinCodeActivity> pin = pinScreen(leaveAndReturn(main, 30), PinCodeActivity.PinMode.VERIFY_PIN);

        // Leaving the PIN screen without a PIN must not expose the app behind it.
        pin.get().onBackPressed();

        assertTrue(pin.get().isFinishing());
        // The main screen finishes too, so none of the app's screens stay open.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void backOnTheMainScreenLocksAtOnce() {
        ActivityController<MainActivity> main = lockedMain();
        // Back finishes the main screen, and the lock engages without the 30-second wait.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();

        // Started again at once, the main screen asks for the PIN.
        MainActivity again = Screens.openMain().get();
        ActivityController<PinCodeActivity> pin = pinScreen(shadowOf(again).getNextStartedActivity(),
                PinCodeActivity.PinMode.VERIFY_PIN);
        // The stored PIN 1234 still unlocks in verify mode.
        type(pin.get(), "1234");
        assertTrue(pin.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin.get()).getResultCode());
    }
}
