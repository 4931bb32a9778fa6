/*
 * Splits a signed coordinate string into latitude and longitude. When no sign after the first
 * character separates them, both stay 0.0.
 */
package com.obridex.gallery.view.details;

import android.util.Pair;

final class GeoLocation {
    private final double latitude;
    private final double longitude;

    // iso6709 (+15.21-50.34/ or -23.45+139.12/)
    public GeoLocation(String locationText) {
        // '+' is tried first. For "-23.45+139.12/" the last '+' is at index 6, giving "-23.45" and
        // "+139.12". For "+15.21-50.34/" the only '+' is at index 0, so '-' is tried and splits at
        // 6.
        Pair<String, String> pair = splitCoordinates(locationText, '+');
        if (pair == null) {
            pair = splitCoordinates(locationText, '-');
        }

        if (pair != null) {
            // parseDouble accepts the leading sign. Malformed text throws NumberFormatException
            // out of the constructor.
            latitude = Double.parseDouble(pair.first);
            longitude = Double.parseDouble(pair.second);
        } else {
            latitude = 0.0;
            longitude = 0.0;
        }
    }

    private Pair<String, String> splitCoordinates(String locationText, char separator) {
        int index = locationText.lastIndexOf(separator);
        // Index 0 is the latitude's own sign, so it counts as no match.
        if (index > 0) {
            String latitudeText = locationText.substring(0, index);
            String longitudeText = locationText.substring(index);
            // Drop the trailing terminator of the location string
            if (longitudeText.endsWith("/")) {
                longitudeText = longitudeText.substring(0, longitudeText.length() - 1);
            }
            return new Pair<>(latitudeText, longitudeText);
        } else {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
