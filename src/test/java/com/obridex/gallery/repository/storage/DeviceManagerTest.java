/*
 * Checks that DeviceManager builds its roots from the context's external media dirs and skips a
 * null entry. A wrapping context returns the app's real dirs cut or padded to two entries. The
 * primary root must still be the test volume, and no secondary root may exist.
 */
package com.obridex.gallery.repository.storage;

import android.content.Context;
import android.content.ContextWrapper;

import com.obridex.gallery.TestGalleryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.class)
public class DeviceManagerTest {

    @Test
    public void anUnmountedVolumeIsSkipped() {
        Context app = RuntimeEnvironment.getApplication();
        // As on a device with an SD card taken out, its media dir comes as a null entry.
        File[] mediaDirs = Arrays.copyOf(app.getExternalMediaDirs(), 2);
        Context context = new ContextWrapper(app) {
            @Override
            public File[] getExternalMediaDirs() {
                return mediaDirs;
            }
        };

        DeviceManager devices = new DeviceManager(context);

        assertEquals(TestGalleryApp.volume().getPath(), devices.getPrimaryRoot().getFile().getPath());
        assertNull(devices.getSecondaryRoot());
    }
}
