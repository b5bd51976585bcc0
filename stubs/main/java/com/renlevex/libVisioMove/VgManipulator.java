// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

/** A camera manipulator: keeps the camera inside boundaries. */
public class VgManipulator {
    private VgPositionVector boundaries;

    /** The corners of the boundaries box; false while none are set. */
    public boolean getBoundaries(VgPosition min, VgPosition max) {
        if (boundaries == null || boundaries.size() == 0) {
            return false;
        }
        VgPosition first = boundaries.get(0);
        min.setMYOrLatitude(first.getMYOrLatitude());
        min.setMXOrLongitude(first.getMXOrLongitude());
        min.setMZOrAltitude(first.getMZOrAltitude());
        max.setMYOrLatitude(first.getMYOrLatitude());
        max.setMXOrLongitude(first.getMXOrLongitude());
        max.setMZOrAltitude(first.getMZOrAltitude());
        for (int i = 1; i < boundaries.size(); i++) {
            VgPosition p = boundaries.get(i);
            min.setMYOrLatitude(Math.min(min.getMYOrLatitude(), p.getMYOrLatitude()));
            min.setMXOrLongitude(Math.min(min.getMXOrLongitude(), p.getMXOrLongitude()));
            min.setMZOrAltitude(Math.min(min.getMZOrAltitude(), p.getMZOrAltitude()));
            max.setMYOrLatitude(Math.max(max.getMYOrLatitude(), p.getMYOrLatitude()));
            max.setMXOrLongitude(Math.max(max.getMXOrLongitude(), p.getMXOrLongitude()));
            max.setMZOrAltitude(Math.max(max.getMZOrAltitude(), p.getMZOrAltitude()));
        }
        return true;
    }

    public void setBoundaries(VgPositionVector boundaries, boolean apply) {
        this.boundaries = boundaries;
    }
}
