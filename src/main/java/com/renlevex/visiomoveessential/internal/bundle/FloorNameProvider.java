package com.renlevex.visiomoveessential.internal.bundle;

import com.renlevex.visiomoveessential.models.VMESceneContext;

import java.util.Map;

/**
 * Floor names: floorName is the layer of the map outside the buildings (null when the map has
 * none); getFloorName(layer) gives the name shown for a layer.
 */
public class FloorNameProvider {
    public String floorName;
    private final Map<String, String> names;

    public FloorNameProvider(String floorName, Map<String, String> names) {
        this.floorName = floorName;
        this.names = names;
    }

    public boolean hasFloorName() {
        return floorName != null;
    }

    public String getFloorName(String layer) {
        String name = names.get(layer);
        return name != null ? name : layer;
    }

    /** The layer of a scene. */
    public String getFloorName(VMESceneContext scene) {
        return scene.getFloorID();
    }
}
