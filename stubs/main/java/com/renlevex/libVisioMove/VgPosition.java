// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

/** X is the longitude, Y the latitude and Z the altitude in metres. */
public class VgPosition {
    private double x;
    private double y;
    private double z;
    private VgSRSConstRefPtr srs = VgSRSConstRefPtr.getNull();

    public VgPosition() {
    }

    public VgPosition(VgPosition other) {
        this(other.y, other.x, other.z);
        srs = other.srs;
    }

    public VgPosition(double latitude, double longitude, double altitude) {
        y = latitude;
        x = longitude;
        z = altitude;
    }

    public double getMXOrLongitude() {
        return x;
    }

    public void setMXOrLongitude(double longitude) {
        x = longitude;
    }

    public double getMYOrLatitude() {
        return y;
    }

    public void setMYOrLatitude(double latitude) {
        y = latitude;
    }

    public double getMZOrAltitude() {
        return z;
    }

    public void setMZOrAltitude(double altitude) {
        z = altitude;
    }

    public void setMSRS(VgSRSConstRefPtr srs) {
        this.srs = srs;
    }
}
