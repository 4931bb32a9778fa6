/*
 * Reads camera and location metadata from an image file with ExifInterface once, in the
 * constructor, and keeps the results in fields exposed through getters. Tags are read only when
 * the file reports a positive image width; otherwise, or when ExifInterface throws IOException,
 * every field keeps its Java default of false, 0 or null. Missing numeric tags come back as 0, and
 * exposure or f-number strings that don't parse also leave 0.
 */
package com.obridex.gallery.view.details;

import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.obridex.gallery.model.GpsCoordinates;

import java.io.IOException;

final class ExifData {
    /**
     * True only when a positive image width tag exists; it gates every other read here and whether
     * MediaDetailsBuilder adds a camera section.
     */
    private boolean hasExif;
    private double exposureTime;
    private double fNumber;
    private int iso;
    private boolean flashFired;
    private double focalLength;
    private String model;
    private String make;
    private int orientation;
    private boolean whiteBalanceAuto;
    private GpsCoordinates location;

    ExifData(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            hasExif = imageWidth != null && (Integer.parseInt(imageWidth) > 0);

            if (hasExif){
                make = exif.getAttribute(ExifInterface.TAG_MAKE);
                model = exif.getAttribute(ExifInterface.TAG_MODEL);
                orientation = readInt(exif, ExifInterface.TAG_ORIENTATION);
                int flash = readInt(exif, ExifInterface.TAG_FLASH);
                // Only the lowest bit of the flash value means fired; the others give its mode.
                flashFired = (flash & 1) != 0;
                focalLength = readDouble(exif, ExifInterface.TAG_FOCAL_LENGTH);
                int whiteBalance = readInt(exif, ExifInterface.TAG_WHITE_BALANCE);

                // 0 means auto
                whiteBalanceAuto = whiteBalance == ExifInterface.WHITEBALANCE_AUTO;
                readExposureTime(exif);
                readIsoAndFNumber(exif);
                readGpsLocation(exif);
            }

        } catch (IOException e) {
            // Only the ExifInterface constructor throws IOException here, so hasExif stays false
            // and location stays null.
            return;
        }
    }

    /**
     * Missing or unparsable tags come back as 0 through ExifInterface's default argument.
     */
    private double readDouble(ExifInterface exif, String tag) {
        return exif.getAttributeDouble(tag, 0);
    }

    private void readExposureTime(ExifInterface exif) {
        String exposureStr = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        if (exposureStr != null) {
            try {
                // A string that doesn't parse as a double leaves the field at 0, which the shutter
                // formatter then shows as seconds.
                exposureTime = Double.parseDouble(exposureStr);
            } catch (Exception e) {
            }
        }
    }

    private int readInt(ExifInterface exif, String tag) {
        return exif.getAttributeInt(tag, 0);
    }

    /**
     * ISO uses the int reader, so a missing tag shows as 0; the f-number string follows the same
     * parse-or-0 rule as exposure time.
     */
    private void readIsoAndFNumber(ExifInterface exif) {
        String fNumberStr = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            iso = readInt(exif, ExifInterface.TAG_ISO_SPEED_RATINGS);
            fNumberStr = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
        } else {
            iso = readInt(exif, ExifInterface.TAG_ISO_SPEED_RATINGS);
            fNumberStr = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
        }

        if (fNumberStr != null) {
            try {
                fNumber = Double.parseDouble(fNumberStr);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds coordinates only when all four value and reference tags are non-empty; otherwise
     * location stays null and the builder adds no location section for the image.
     */
    private void readGpsLocation(ExifInterface exif) {
        String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        String lon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        String lonRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

        if (!TextUtils.isEmpty(lat) &&
            !TextUtils.isEmpty(latRef) &&
            !TextUtils.isEmpty(lon) &&
            !TextUtils.isEmpty(lonRef)) {
            location = new GpsCoordinates(lat, latRef, lon, lonRef);
        }
    }

    boolean hasExif() {
        return hasExif;
    }

    String getMake() {
        return make;
    }

    String getModel() {
        return model;
    }

    int getOrientation() {
        return orientation;
    }

    double getFNumber() {
        return fNumber;
    }

    double getExposureTime() {
        return exposureTime;
    }

    boolean isFlashFired() {
        return flashFired;
    }

    double getFocalLength() {
        return focalLength;
    }

    int getIso() {
        return iso;
    }

    boolean isWhiteBalanceAuto() {
        return whiteBalanceAuto;
    }

    GpsCoordinates getLocation() {
        return location;
    }
}
