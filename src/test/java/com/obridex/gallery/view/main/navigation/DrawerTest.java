/*
 * Robolectric tests that launch MainActivity through Screens, pick a drawer row with
 * Screens.drawerItem, and then check what the screen did: the intent it started, or the dialog it
 * showed under a fragment tag. Tests that expect an outside app call TestGalleryApp.installApp
 * with the intent's action, MIME type or scheme before launching. The badge test works
 * differently: it feeds a new file through TestFileObserver and TestScanner and polls with
 * Screens.waitFor until the media tab's bubble appears.
 */
package com.obridex.gallery.view.main.navigation;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestFileObserver;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestScanner;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;
import com.obridex.gallery.view.translation.TranslationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The drawer's entries (on a tall screen, so all rows show), the version history after an update
// and the new-media badge (the device's file watch is TestFileObserver, its scanner TestScanner).
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.OnePhoto.class, qualifiers = "w360dp-h1200dp")
public class DrawerTest {

    /**
     * Looks up a dialog by the tag MainActivity shows it under. It returns null when no fragment
     * has that tag, because findFragmentByTag gives null and casting null stays null; the
     * version-history test relies on this.
     */
    private static DialogFragment dialog(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void cameraStartsTheCameraApp() {
        TestGalleryApp.installApp(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, null, null);
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_camera);

        // The camera is started for a result, so this reads the started intent together with its
        // request code. A plain startActivity would not appear here.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.intent.getAction());
        // The request code has to equal the one MainActivity checks when the camera returns.
        assertEquals(1001, camera.requestCode);
    }

    @Test
    public void inviteFriendsSharesTheAppLink() {
        TestGalleryApp.installApp(Intent.ACTION_SEND, "text/plain", null);
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_invite_friends);
        // Inviting goes through a confirmation dialog first; nothing is started until its positive
        // button is clicked.
        dialog(main, "app-invite-dialog").getView().findViewById(R.id.button_positive).performClick();

        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser intent does, so
        // the SEND intent is read from that extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked, because the link follows a message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.app_store_short_url)));
    }

    @Test
    public void sendFeedbackWritesAnEmail() {
        TestGalleryApp.installApp(Intent.ACTION_SENDTO, null, "mailto");
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_send_feedback);

        Intent email = shadowOf(main).getNextStartedActivity();
        // The URI is a bare "mailto:". The recipient travels in EXTRA_EMAIL as a one-element array
        // instead.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{main.getString(R.string.app_feedback_email_address)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void translateListsTheTranslators() {
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_translate);
        // Screens.open builds the translation screen from the intent the main screen started, as
        // the system would.
        TranslationActivity translation = Screens.open(TranslationActivity.class, shadowOf(main).getNextStartedActivity());

        assertEquals("Translations", translation.getSupportActionBar().getTitle());
        // The list comes from the translators.txt asset.
        assertTrue(((TextView) translation.findViewById(R.id.text_view)).getText().toString().startsWith("Thank you"));
    }

    @Test
    public void rateAsksForAReviewAndRemembersIt() {
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_rate_review);
        dialog(main, "app-review-dialog").getView().findViewById(R.id.button_positive).performClick();

        // The positive button records the review, and SettingsStore reads that flag back from the
        // activity's context.
        assertTrue(SettingsStore.isAppReviewMade(main));
    }

    @Test
    public void versionHistoryShowsOnceAfterAnUpdate() {
        // The user last saw the history of an older version.
        new SettingsStore(TestGalleryApp.get()).setDisplayVersion(940);
        // The stored display version is older, so the first launch shows the history dialog under
        // the "version_history" tag.
        MainActivity main = Screens.launch();
        TextView text = dialog(main, "version_history").getView().findViewById(R.id.text_view);
        assertTrue(text.getText().toString().startsWith("Version 9.4.1"));

        // A second launch shows no dialog, so the first one must have stored the current version.
        assertNull(dialog(Screens.launch(), "version_history"));
    }

    @Test
    public void newMediaBadgesTheMediaTabUntilItIsTapped() {
        MainActivity main = Screens.launch();
        // Another app writes a photo; the device reports the closed file and scans it.
        File shot = TestGalleryApp.get().media().photo("DCIM/Camera/shot.jpg", 2000L);
        // Both steps are needed before the badge changes: the closed-file event, and the scanner's
        // answer mapping the file to its content URI.
        TestFileObserver.closed(shot);
        TestScanner.answer(shot, TestGalleryApp.get().media().uriOf(shot));
        TextView badge = main.findViewById(R.id.action_content_media).findViewById(R.id.text_view_bubble);
        // The badge updates asynchronously, so the test polls until it is visible instead of
        // asserting at once.
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One new file gives "+1".
        assertEquals("+1", badge.getText().toString());

        main.findViewById(R.id.action_content_media).performClick();
        // Tapping the tab hides the bubble as INVISIBLE, not GONE, so this exact value is
        // asserted.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
