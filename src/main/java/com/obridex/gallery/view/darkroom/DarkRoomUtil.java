package com.obridex.gallery.view.darkroom;

import android.os.Parcelable;
import android.support.media.ExifInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.obridex.gallery.model.Grouping;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contains utility functions related to Darkroom
 */
class DarkRoomUtil {
    /**
     * Scans a MediaList for the current Media and returns its position
     *
     * @return position of the current Uri or -1 if not found
     */
    static int findPosition(MediaSource source, MediaList mediaList) {
        // FILE sources are matched by path and MEDIA_STORE sources by their id, which Media holds
        // as getMediaId(). Any other source type gives -1.
        switch (source.getSourceType()) {
            case MEDIA_STORE:
                for (int i = 0; i < mediaList.size(); i++) {
                    Object item = mediaList.getItem(i);
                    if (item instanceof Media && ((Media) item).getMediaId() == source.getMediaId()) {
                        return i;
                    }
                }
                break;
            case FILE:
                /* Search for the position of the current Uri in mediaList */
                String path = source.getUri().getPath();
                for (int i = 0; i < mediaList.size(); i++) {
                    Object item = mediaList.getItem(i);
                    // Grouping and other non-Media entries are skipped but still counted, so the
                    // result indexes the full list.
                    if (item instanceof Media && path.equals(((Media) item).getPath())) {
                        return i;
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * Same search as findPosition, but from a raw path. Returns the first match, or -1 if there is
     * none.
     */
    static int findPositionByPath(String path, MediaList mediaList) {
        /* Search for the position of the current Uri in mediaList */
        for (int i = 0; i < mediaList.size(); i++) {
            Object item = mediaList.getItem(i);
            if (item instanceof Media && path.equals(((Media) item).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Changes the EXIF orientation, not the pixels. degrees should be a multiple of 90.
     */
    static void rotateImageFile(String fullFilePath, int degrees) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(fullFilePath);
            ExifInterface exifInterface = new ExifInterface(fullFilePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
                exifInterface.resetOrientation();
            }

            exifInterface.rotate(degrees);
            exifInterface.saveAttributes();
        } finally {
            // The stream is always closed, and a failure while closing is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // no-op
                }
            }
        }
    }

    /**
     * Null items are ignored, so callers need not check that the menu holds the item.
     */
    static void setItemChecked(MenuItem item, boolean checked) {
        if (item != null) {
            item.setChecked(checked);
        }
    }

    static void setItemVisible(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Get the current Parcelable in view pager
     */
    static Parcelable getCurrentParcelable(ViewPager viewPager, MediaList mediaList) {
        // With MediaListPagerAdapter the page is read from mediaList at the current position.
        // MediaPagerAdapter reports its own media. Everything else gives null.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof MediaListPagerAdapter) {
            int position = viewPager.getCurrentItem();
            // A missing list or a position past the end gives null instead of an exception.
            if (mediaList != null && position < mediaList.size()) {
                Object item = mediaList.getItem(position);
                if (item instanceof Media || item instanceof Grouping) {
                    return (Parcelable) item;
                }
            }
        } else if (adapter instanceof MediaPagerAdapter) {
            MediaPagerAdapter pagerAdapter = (MediaPagerAdapter) adapter;
            return pagerAdapter.getMedia();
        }
        return null;
    }

    /**
     * Get the current Media in view pager
     */
    static Media getCurrentMedia(ViewPager viewPager, MediaList mediaList) {
        // Grouping pages give null here.
        Parcelable parcelable = getCurrentParcelable(viewPager, mediaList);
        return parcelable instanceof Media ? (Media) parcelable : null;
    }

}
