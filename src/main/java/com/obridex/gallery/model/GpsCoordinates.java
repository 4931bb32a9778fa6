/*
 * Converts GPS strings in the EXIF style to signed decimal degrees. Each coordinate is three
 * comma-separated rationals (degrees, minutes, seconds), each written as numerator/denominator. A
 * reference of N or E keeps the value positive, and S or W negates it. A wrong part count or an
 * unknown reference throws IllegalArgumentException from the constructor.
 */
package com.obridex.gallery.model;

public final class GpsCoordinates
{
    private final double latitude;
    private final double longitude;

    public GpsCoordinates(
            String latitude, String latitudeRef,
            String longitude, String longitudeRef)
    {
        String[] latParts = latitude.split(",");
        // The part count is checked for both coordinates before either reference is read, so a bad
        // longitude is reported even when the latitude reference is also invalid.
        if (latParts.length != 3)
        {
            throw new IllegalArgumentException("GPS latitude is not valid: " + latitude);
        }

        String[] lonParts = longitude.split(",");
        if (lonParts.length != 3)
        {
            throw new IllegalArgumentException("GPS longitude is not valid: " + longitude);
        }

        // The match is case-sensitive, so n is rejected, and a null reference throws
        // NullPointerException.
        switch (latitudeRef)
        {
            case "N":
                this.latitude = parseDms(latParts);
                break;

            case "S":
                this.latitude = 0.0 - parseDms(latParts);
                break;

            default:
                throw new IllegalArgumentException("Invalid GPS latitude reference: " + latitudeRef);
        }

        switch (longitudeRef)
        {
            case "E":
                this.longitude = parseDms(lonParts);
                break;

            case "W":
                this.longitude = 0.0 - parseDms(lonParts);
                break;

            default:
                throw new IllegalArgumentException("Invalid GPS longitude reference: " + longitudeRef);
        }
    }


    private double parseRational(String rational)
    {
        String[] parts = rational.split("/", 2);
        // With limit 2, everything after the first slash is the denominator. A part with no slash
        // throws ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and a
        // zero denominator gives Infinity or NaN instead of an exception.
        return Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
    }

    private double parseDms(String[] parts)
    {
        // For example, 51/1,30/1,0/1 gives 51 + 30/60 + 0/3600 = 51.5, and with reference S the
        // result is -51.5.
        return parseRational(parts[0])
                + (parseRational(parts[1]) / 60.0)
                + (parseRational(parts[2]) / 3600.0);
    }


    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
