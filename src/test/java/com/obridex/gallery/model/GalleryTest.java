/*
 * Checks under Robolectric that copying a Gallery keeps its uri. For an album gallery built from
 * the base "/albums" and the name "Camera", the uri reads "/albums/Camera", and the folder path
 * plays no part in it.
 */
package com.obridex.gallery.model;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryTest {

    @Test
    public void copyKeepsTheUri() {
        Gallery gallery = new Gallery(GalleryType.ALBUM, "/albums", "Camera", "/sdcard/DCIM/Camera", null);

        assertEquals("/albums/Camera", gallery.copy().getUri().toString());
    }
}
