package com.obridex.gallery.view.main.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.TestFileObserver;
import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.TestMedia;
import com.obridex.gallery.repository.settings.SettingsStore;
import com.obridex.gallery.view.main.MainActivity;
import com.obridex.gallery.view.main.Screens;
import com.obridex.gallery.view.translation.TranslationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The drawer's entries (on a tall screen, so all rows show), the version history after an update
// and the new-media badge (the device's file watch is TestFileObserver, its scanner the one below).
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawerTest.App.class, qualifiers = "w360dp-h1200dp",
        shadows = DrawerTest.Scanner.class)
public class DrawerTest {

    /** The device's media scanner: it keeps each client, which the test answers for the scanner. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        static final Map<String, MediaScannerConnection.OnScanCompletedListener> clients = new ConcurrentHashMap<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener client) {
            for (String path : paths) {
                clients.put(path, client);
            }
        }

        @Resetter
        public static void forget() {
            clients.clear();
        }
    }

    public static class App extends TestGalleryApp {
        @Override
        protected void addMedia(TestMedia media) {
            media.photo("DCIM/Camera/cat.jpg", 1000L);
        }
    }

    /** Another app on the device that handles the action, for the type or scheme given. */
    private static void install(String action, String type, String scheme) throws Exception {
        ComponentName app = new ComponentName("org.example." + action, "org.example.Handler");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(TestGalleryApp.get().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(TestGalleryApp.get().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static DialogFragment dialog(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void cameraStartsTheCameraApp() throws Exception {
        install(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, null, null);
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_camera);

        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);
    }

    @Test
    public void inviteFriendsSharesTheAppLink() throws Exception {
        install(Intent.ACTION_SEND, "text/plain", null);
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_invite_friends);
        dialog(main, "app-invite-dialog").getView().findViewById(R.id.button_positive).performClick();

        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.app_store_short_url)));
    }

    @Test
    public void sendFeedbackWritesAnEmail() throws Exception {
        install(Intent.ACTION_SENDTO, null, "mailto");
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_send_feedback);

        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{main.getString(R.string.app_feedback_email_address)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void translateListsTheTranslators() {
        MainActivity main = Screens.launch();
        Screens.drawerItem(main, R.string.nav_translate);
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

        assertTrue(SettingsStore.isAppReviewMade(main));
    }

    @Test
    public void versionHistoryShowsOnceAfterAnUpdate() {
        // The user last saw the history of an older version.
        new SettingsStore(TestGalleryApp.get()).setDisplayVersion(940);
        MainActivity main = Screens.launch();
        TextView text = dialog(main, "version_history").getView().findViewById(R.id.text_view);
        assertTrue(text.getText().toString().startsWith("Version 9.4.1"));

        assertNull(dialog(Screens.launch(), "version_history"));
    }

    @Test
    public void newMediaBadgesTheMediaTabUntilItIsTapped() throws Exception {
        MainActivity main = Screens.launch();
        // Another app writes a photo; the device reports the closed file and scans it.
        File folder = new File(TestGalleryApp.volume(), "DCIM/Camera");
        Screens.waitFor(() -> TestFileObserver.observer(folder) != null);
        File shot = TestGalleryApp.get().media().photo("DCIM/Camera/shot.jpg", 2000L);
        TestFileObserver.observer(folder).onEvent(FileObserver.CLOSE_WRITE, shot.getName());
        Screens.waitFor(() -> Scanner.clients.containsKey(shot.getPath()));
        Scanner.clients.get(shot.getPath()).onScanCompleted(shot.getPath(),
                TestGalleryApp.get().media().uriOf(shot));
        TextView badge = main.findViewById(R.id.action_content_media).findViewById(R.id.text_view_bubble);
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("+1", badge.getText().toString());

        main.findViewById(R.id.action_content_media).performClick();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
