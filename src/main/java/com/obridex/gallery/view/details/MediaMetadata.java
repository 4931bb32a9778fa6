/*
 * Reads the width, height, rotation, duration and location of a media file once, at construction,
 * with MediaMetadataRetriever, and exposes them through getters. An exception stops the reading
 * where it happens, leaving every later value at 0 or null, and the retriever is released
 * afterwards.
 */
package com.obridex.gallery.view.details;

import android.media.MediaMetadataRetriever;
import android.os.Build;

final class MediaMetadata {
    private int width;
    private int height;
    private int rotation;
    private int duration;
    /**
     * Stays null when the file reports no location or its text could not be parsed.
     */
    private GeoLocation location;

    public MediaMetadata(String filePath) {
        MediaMetadataRetriever extractor = new MediaMetadataRetriever();
        try {
            extractor.setDataSource(filePath);

            width = extractInt(extractor, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = extractInt(extractor, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Rotation is read only on API levels above JELLY_BEAN, where this key exists. Older
            // devices keep 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                rotation = extractInt(extractor, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            }
            // The duration is in milliseconds, as the retriever reports it.
            duration = extractInt(extractor, MediaMetadataRetriever.METADATA_KEY_DURATION);

            String locationText = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (locationText != null) {
                location = new GeoLocation(locationText);
            }
        } catch (Exception ex) {
            // ignore exceptions
        } finally {
            // Released on every path, also after an exception above.
            try {
                extractor.release();
            } catch (Exception ex) {
                // ignore exceptions
            }
        }
    }

    /**
     * Returns 0 when the key is absent. Non-numeric text makes Integer.parseInt throw, and the
     * constructor's catch absorbs that.
     */
    private int extractInt(MediaMetadataRetriever extractor, int metadataKey) {
        int value = 0;

        String text = extractor.extractMetadata(metadataKey);
        if (text != null) {
            value = Integer.parseInt(text);
        }

        return value;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getDuration() {
        return duration;
    }

    public GeoLocation getLocation() {
        return location;
    }
}
