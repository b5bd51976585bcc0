/*
 * An immutable latitude and longitude pair. Equality compares both doubles exactly, and the hash
 * agrees with it, so instances can serve as map keys or set members.
 */
package com.renlevex.visiomoveessential.models;

public class VMELatLng {
    private final double latitude;
    private final double longitude;

    public VMELatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VMELatLng && ((VMELatLng) other).latitude == latitude && ((VMELatLng) other).longitude == longitude;
    }

    @Override
    public int hashCode() {
        // Combines the two coordinate hashes with the multiplier 31, so swapping latitude and
        // longitude usually changes the hash.
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
