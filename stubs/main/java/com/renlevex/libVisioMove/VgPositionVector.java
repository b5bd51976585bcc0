// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

import java.util.ArrayList;
import java.util.List;

public class VgPositionVector {
    private final List<VgPosition> positions = new ArrayList<>();

    public long size() {
        return positions.size();
    }

    public VgPosition get(int index) {
        return positions.get(index);
    }

    public void add(VgPosition position) {
        positions.add(position);
    }
}
