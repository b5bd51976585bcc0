// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

public class VgIEngine {
    private final VgLayerManager layerManager = new VgLayerManager();
    private final VgICamera camera = new VgICamera();
    private final VgPositionToolbox positionToolbox = new VgPositionToolbox();

    public VgLayerManager editLayerManager() {
        return layerManager;
    }

    public VgICamera editCamera() {
        return camera;
    }

    public VgPositionToolbox getPositionToolbox() {
        return positionToolbox;
    }
}
