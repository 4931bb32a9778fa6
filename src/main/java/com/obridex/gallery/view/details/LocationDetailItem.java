/*
 * A detail row that also carries coordinates and an address. It passes null and 0 for DetailRow's
 * other constructor arguments and returns the three extra values unchanged from its getters.
 */
package com.obridex.gallery.view.details;

final class LocationDetailItem extends DetailRow {
    private final double latitude;
    private final double longitude;
    private final String address;

    public LocationDetailItem(String text, double latitude, double longitude, String address) {
        super(null, text, 0);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
