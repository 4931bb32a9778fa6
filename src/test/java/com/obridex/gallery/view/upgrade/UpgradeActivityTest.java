/*
 * Tests the upgrade screen's states through IabHelper.setPaidForTesting, which decides whether
 * billing answers as paid. open builds the activity and idles the main looper, so billing's queued
 * setup and inventory answers run. The purchase tests click the header's purchase button and idle
 * again before reading the dialog and the header. The licence is checked through a fresh
 * LicenseViewModel each time, so a true result shows it is kept beyond any one view model. rows
 * and header read the benefits list and the header fragment's view, and buyPro is public for other
 * tests that need a licensed app.
 */
package com.obridex.gallery.view.upgrade;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.repository.license.IabHelper;
import com.obridex.gallery.viewmodel.LicenseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The upgrade screen over the billing stand-in, which answers unpaid unless a test says otherwise.
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.class)
public class UpgradeActivityTest {

    /** Opens the screen and lets billing set up and load its inventory. */
    static UpgradeActivity open() {
        // setup takes the activity through create, start and resume and makes it visible.
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Runs the tasks posted to the main looper, where billing's answers arrive.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Buys the upgrade on its screen, with the billing stand-in set to answer paid, and leaves. */
    public static void buyPro() {
        // The controller is kept so the screen can be torn down at the end.
        ActivityController<UpgradeActivity> upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Set only after the screen has opened and queried billing as unpaid, so the purchase
        // button is there to click.
        IabHelper.setPaidForTesting(true);
        upgrade.get().findViewById(R.id.button_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tears the screen down, so callers go on with only the licence it stored.
        upgrade.pause().stop().destroy();
    }

    /** The first line of each row of the benefits list, as shown. */
    static List<String> rows(UpgradeActivity activity) {
        // The list is the benefits fragment's view, which takes the fragment's id.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_benefits);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.text_view_name);
            // A row without text_view_name, such as the heading row at the top of the list, is
            // read from text_view instead.
            rows.add((name != null ? name : (TextView) row.findViewById(R.id.text_view)).getText().toString());
        }
        return rows;
    }

    static View header(UpgradeActivity activity) {
        // The header fragment's view. While unlicensed it holds the purchase button; once licensed
        // it is itself a TextView, as the casts below need.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_header).getView();
    }

    /**
     * Tall enough for all five rows to be laid out, since rows reads only the list's children.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void theBenefitsListShows() {
        UpgradeActivity activity = open();

        assertEquals(List.of("Upgrade to Pro to get more from your gallery", "Support the app", "Black theme",
                "App lock", "No ads"), rows(activity));
        assertEquals(View.VISIBLE, header(activity).findViewById(R.id.button_purchase).getVisibility());
    }

    @Test
    public void aPurchaseOnTheStandInFailsAndSaysSo() {
        UpgradeActivity activity = open();
        // Billing answers unpaid here, so the click ends in the failure dialog.
        activity.findViewById(R.id.button_purchase).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Purchase failed", shadowOf(dialog).getTitle().toString());
        assertEquals("In-app billing is unavailable in this build.", shadowOf(dialog).getMessage().toString());
        assertFalse(new LicenseViewModel().isLicensed());
        // After the queued work runs, the header still offers the purchase button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(header(activity).findViewById(R.id.button_purchase) != null);
    }

    @Test
    public void aPaidPurchaseGrantsTheLicenceAndShowsTheUpgradedView() {
        UpgradeActivity activity = open();
        IabHelper.setPaidForTesting(true);
        activity.findViewById(R.id.button_purchase).performClick();
        // Lets the purchase answer and the switch to the upgraded view run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new LicenseViewModel().isLicensed());
        assertEquals("Upgrade complete", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals("You have Pro", ((TextView) header(activity)).getText().toString());
        assertEquals("Thank you for upgrading. All of these are yours", rows(activity).get(0));

        // Once licensed, the screen opens on the upgraded view without asking billing.
        IabHelper.setPaidForTesting(false);
        UpgradeActivity again = open();
        assertEquals("You have Pro", ((TextView) header(again)).getText().toString());
        assertEquals("Thank you for upgrading. All of these are yours", rows(again).get(0));
    }

    @Test
    public void aPurchaseMadeBeforeIsFoundWhenTheScreenOpens() {
        // Set before opening, so the inventory loaded during setup already holds the purchase.
        IabHelper.setPaidForTesting(true);
        UpgradeActivity activity = open();

        assertTrue(new LicenseViewModel().isLicensed());
        assertEquals("You have Pro", ((TextView) header(activity)).getText().toString());
    }
}
