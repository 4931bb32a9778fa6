/*
 * Round-trips GalleryUri through its string form under Robolectric, so android.net.Uri parsing is
 * real. Two uris are built, printed, parsed back and compared field by field: a section uri
 * carrying a filter, an album list and the hidden flag, and an album uri with nothing else set.
 */
package com.obridex.gallery.model;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryUriTest {

    @Test
    public void builtUriParsesBack() {
        GalleryUri built = new GalleryUri.Builder(GalleryUri.Section.ALBUMS)
                .setFilter(GalleryUri.FilterType.VIDEOS)
                .setAlbums(Arrays.asList(new Album("/sdcard/DCIM", "DCIM"), new Album("/sdcard/Pictures", "Pictures")))
                .setHidden(true)
                .build();

        // Parsing goes through Uri.parse of the printed string, so the textual encoding is what is
        // tested, not just the builder's state.
        GalleryUri parsed = new GalleryUri(Uri.parse(built.toString()));

        assertEquals(GalleryUri.Section.ALBUMS, parsed.getSection());
        assertEquals(GalleryUri.FilterType.VIDEOS, parsed.getFilter());
        assertEquals(Arrays.asList("/sdcard/DCIM", "/sdcard/Pictures"), parsed.getAlbums());
        assertTrue(parsed.isHidden());
        // A uri built from a list of albums names no single album, so getAlbum stays null.
        assertNull(parsed.getAlbum());
    }

    @Test
    public void albumUriWithoutFilterShowsAll() {
        GalleryUri built = new GalleryUri.Builder(new Album("/sdcard/DCIM/Camera", "Camera")).build();

        GalleryUri parsed = new GalleryUri(Uri.parse(built.toString()));

        assertEquals(GalleryUri.Section.ALBUMS, parsed.getSection());
        assertEquals("/sdcard/DCIM/Camera", parsed.getAlbum());
        // Without setFilter or setHidden, the parsed uri reports ALL and not hidden, the values
        // the parser gives when those parts are absent.
        assertEquals(GalleryUri.FilterType.ALL, parsed.getFilter());
        assertEquals(false, parsed.isHidden());
    }
}
