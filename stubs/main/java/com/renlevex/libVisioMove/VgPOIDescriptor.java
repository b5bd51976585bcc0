// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

/** A place of the map with its outline. */
public class VgPOIDescriptor {
    private final VgPositionVector boundingPositions;

    public VgPOIDescriptor(VgPositionVector boundingPositions) {
        this.boundingPositions = boundingPositions;
    }

    public VgPositionVector getMBoundingPositions() {
        return boundingPositions;
    }
}
