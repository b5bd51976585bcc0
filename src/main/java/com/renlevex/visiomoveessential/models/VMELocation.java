/*
 * Bundles a VMEPosition with a bearing and an accuracy into one immutable value. All three are set
 * by the constructor and exposed only through getters, and nothing here checks their ranges.
 */
package com.renlevex.visiomoveessential.models;

public class VMELocation {
    private final VMEPosition position;
    private final double bearing;
    private final double accuracy;

    public VMELocation(VMEPosition position, double bearing, double accuracy) {
        this.position = position;
        this.bearing = bearing;
        this.accuracy = accuracy;
    }

    public VMEPosition getPosition() {
        return position;
    }

    public double getBearing() {
        return bearing;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
