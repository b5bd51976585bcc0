// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

import java.util.HashMap;
import java.util.Map;

public class VgIManipulatorManager {
    private final Map<String, VgManipulator> manipulators = new HashMap<>();

    public VgManipulator editManipulatorObject(String name) {
        VgManipulator manipulator = manipulators.get(name);
        if (manipulator == null) {
            manipulator = new VgManipulator();
            manipulators.put(name, manipulator);
        }
        return manipulator;
    }
}
