// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

/** One instruction of a navigation: its positions, on a layer (floor). */
public class VgINavigationInstructionConstRefPtr {
    private final VgPositionVector positions;
    private final String layer;
    private final long index;

    public VgINavigationInstructionConstRefPtr(VgPositionVector positions, String layer, long index) {
        this.positions = positions;
        this.layer = layer;
        this.index = index;
    }

    public VgPositionVector getInstructionPositions() {
        return positions;
    }

    public String getLayer() {
        return layer;
    }

    public long getIndex() {
        return index;
    }
}
