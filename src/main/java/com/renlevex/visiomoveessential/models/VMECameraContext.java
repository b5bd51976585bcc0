/*
 * Holds a camera target and four doubles, all final fields set once in the constructor and read
 * only through getters. No units or ranges are checked, so values come back exactly as passed.
 */
package com.renlevex.visiomoveessential.models;

/** Where the camera looks: its target, altitude, distance to the target, pitch and bearing. */
public class VMECameraContext {
    /**
     * Stored by reference; the constructor does not check it for null.
     */
    private final VMELatLng target;
    private final double altitude;
    private final double radius;
    private final double pitch;
    private final double bearing;

    public VMECameraContext(VMELatLng target, double altitude, double radius, double pitch, double bearing) {
        this.target = target;
        this.altitude = altitude;
        this.radius = radius;
        this.pitch = pitch;
        this.bearing = bearing;
    }

    public VMELatLng getTarget() {
        return target;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getRadius() {
        return radius;
    }

    public double getPitch() {
        return pitch;
    }

    public double getBearing() {
        return bearing;
    }
}
