// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

/** The camera: its position, pitch and heading in degrees. */
public class VgIViewPoint {
    private VgPosition position = new VgPosition();
    private double pitch = -55;
    private double heading;

    public VgPosition getMPosition() {
        return position;
    }

    public void setMPosition(VgPosition position) {
        this.position = position;
    }

    public double getMPitch() {
        return pitch;
    }

    public void setMPitch(double pitch) {
        this.pitch = pitch;
    }

    public double getMHeading() {
        return heading;
    }

    public void setMHeading(double heading) {
        this.heading = heading;
    }
}
