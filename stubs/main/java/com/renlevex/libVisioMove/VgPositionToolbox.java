// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

public class VgPositionToolbox {
    private static final double METRES_PER_DEGREE = 111320;

    /** Positions are geographic already, so there is nothing to convert. */
    public void geoConvert(VgPosition position, VgSRSConstRefPtr srs) {
    }

    /** The point reached from a position along a heading and a pitch (degrees, negative looking down) over a distance. */
    public VgPosition offsetPosition(VgPosition position, double heading, double pitch, double distance) {
        double horizontal = distance * Math.cos(Math.toRadians(pitch));
        double north = horizontal * Math.cos(Math.toRadians(heading));
        double east = horizontal * Math.sin(Math.toRadians(heading));
        double latitude = position.getMYOrLatitude() + north / METRES_PER_DEGREE;
        double longitude = position.getMXOrLongitude() + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(position.getMYOrLatitude())));
        return new VgPosition(latitude, longitude, position.getMZOrAltitude() + distance * Math.sin(Math.toRadians(pitch)));
    }
}
