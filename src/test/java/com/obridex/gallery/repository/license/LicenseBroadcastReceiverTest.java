/*
 * Drives the licence receiver as another app would. request sets the explicit component, sends the
 * broadcast and drains the main looper so the receiver runs. It then keeps only those broadcasts,
 * from Robolectric's record of sent ones, that carry the licence reply action. The tests expect
 * three things: a request naming a package gets exactly one reply, addressed to that package,
 * carrying this app's package and licence type 0; a request without a package gets none; and the
 * reply's permission is signature-level.
 */
package com.obridex.gallery.repository.license;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.obridex.gallery.TestGalleryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Another app asks for this app's licence with a broadcast to the receiver the manifest exports.
@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.class)
public class LicenseBroadcastReceiverTest {

    /** Sends the request and returns the licence replies broadcast in answer. */
    static List<Intent> request(Intent request) {
        TestGalleryApp app = TestGalleryApp.get();
        app.sendBroadcast(request.setComponent(new ComponentName(app, LicenseBroadcastReceiver.class)));
        // Robolectric queues broadcast delivery on the main looper, so without idling the receiver
        // would not have run when the replies are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> replies = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The recorded broadcasts include the request itself, so matching the reply action
            // keeps only the answers.
            if ("obridex.intent.action.SEND_LICENSE".equals(sent.getAction())) {
                replies.add(sent);
            }
        }
        return replies;
    }

    @Test
    public void aRequestNamingItsPackageIsAnsweredWithTheLicenceType() {
        List<Intent> replies = request(new Intent().putExtra("package", "com.example.viewer"));

        assertEquals(1, replies.size());
        Intent reply = replies.get(0);
        assertEquals("com.example.viewer", reply.getPackage());
        assertEquals(TestGalleryApp.get().getPackageName(), reply.getStringExtra("package"));
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, reply.getIntExtra("license", -1));
    }

    @Test
    public void aRequestWithoutAPackageGetsNoAnswer() {
        assertTrue(request(new Intent()).isEmpty());
    }

    @Test
    public void theReplysPermissionIsDeclaredForTheAppsOwnSigners() throws Exception {
        PermissionInfo permission = TestGalleryApp.get().getPackageManager()
                .getPermissionInfo("com.obridex.gallery.permission.SEND_LICENSE", 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.protectionLevel);
    }
}
