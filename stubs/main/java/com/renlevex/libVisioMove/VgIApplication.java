// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

public class VgIApplication {
    private final VgIEngine engine = new VgIEngine();
    private final VgIMapModule mapModule = new VgIMapModule();
    private final VgIRoutingModule routingModule = new VgIRoutingModule();
    private final VgI3DModule module3d = new VgI3DModule();
    private final VgINavigationModule navigationModule = new VgINavigationModule();
    private final VgIManipulatorManager manipulatorManager = new VgIManipulatorManager();

    public VgIEngine editEngine() {
        return engine;
    }

    public VgIMapModule editMapModule() {
        return mapModule;
    }

    public VgIRoutingModule editRoutingModule() {
        return routingModule;
    }

    public VgI3DModule edit3dModule() {
        return module3d;
    }

    public VgINavigationModule editNavigationModule() {
        return navigationModule;
    }

    public VgIManipulatorManager editManipulatorManager() {
        return manipulatorManager;
    }
}
