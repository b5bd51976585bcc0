/*
 * Holds a static table, filled once when the class loads, from string keys to component classes
 * that extend AbstractComponent. It stores classes only and creates no instances. Every key
 * carries the VME prefix, but a key often differs from its class's simple name, so a lookup must
 * use the key exactly as written here. Because the table is a HashMap, a second put under an
 * existing key would replace the earlier class, and a lookup of an unregistered key returns null.
 */
package com.renlevex.visiomoveessential.internal.render;

import com.renlevex.abaf.api.AbstractComponent;

import java.util.HashMap;

/**
 * <p>The {@code ComponentRegistry} is the catalog of the AbAF components
 * available inside the engine. It does not instantiate components itself but
 * provides the mapping between string identifiers and their corresponding
 * Java classes.</p>
 */
public class ComponentRegistry {


    /**
     * <p>Map linking component keys to their implementation classes.</p>
     */
    public static HashMap<String, Class<? extends AbstractComponent>> componentClasses = new HashMap<>();

    static {
        componentClasses.put("VMERouteView", RouteView.class);
        componentClasses.put("VMERouteSetupView", RouteSetupView.class);
        componentClasses.put("VMEBundleFactory", BundleFactory.class);
        componentClasses.put("VMENavigationOverlay", NavigationOverlay.class);
        componentClasses.put("VMEPlaceInfoAPIBridge", PlaceInfoAPIBridge.class);
        // The key and the class name differ here: the building-listener key resolves to LogTree,
        // so a search by class name would not find this entry under a matching key.
        componentClasses.put("VMEBuildingListenerMediator", LogTree.class);
        componentClasses.put("VMEBuildingOverlay", BuildingOverlay.class);
        componentClasses.put("VMERouteController", RouteController.class);
        componentClasses.put("VMESelectorView", SelectorView.class);
        componentClasses.put("VMEPlaceInfoView", PlaceInfoView.class);
        componentClasses.put("VMEPlaceDataSource", PlaceDataSource.class);
        componentClasses.put("VMETopSafeMarginView", TopSafeMarginView.class);
        componentClasses.put("VMECameraManager", CameraManager.class);
        componentClasses.put("VMELocationTrackingModeAPIBridge", LocationTrackingModeAPIBridge.class);
        componentClasses.put("VMEErrorView", ErrorView.class);
        componentClasses.put("VMENavigationInstructionSource", NavigationInstructionSource.class);
        componentClasses.put("VMEPlaceListenerMediator", PlaceListenerMediator.class);
        componentClasses.put("VMERouteComputer", RouteComputer.class);
        componentClasses.put("VMECameraDrivenExplorer", CameraDrivenExplorer.class);
        componentClasses.put("VMELifeCycleListenerMediator", LifeCycleListenerMediator.class);
        // The interaction-dispatcher key resolves to TouchDispatcher, which turns presses on the
        // map into MapTapGestureSignal broadcasts and moves into MapDragGestureSignal broadcasts.
        componentClasses.put("VMEMapInteractionDispatcher", TouchDispatcher.class);
        componentClasses.put("VMEStatisticsManager", StatisticsManager.class);
        componentClasses.put("VMESplashView", SplashView.class);
        componentClasses.put("VMENavigationView", NavigationView.class);
        // The resource-manager key resolves to IconFactory rather than to a class with a matching
        // name.
        componentClasses.put("VMEResourceManager", IconFactory.class);
        componentClasses.put("VMEBundleSelector", BundleSelector.class);
        componentClasses.put("VMECompassDataSource", CompassDataSource.class);
        componentClasses.put("VMERouteSetupController", RouteSetupController.class);
        componentClasses.put("VMEPlaceOverlay", PlaceOverlay.class);
        componentClasses.put("VMELocatePlaceButtonView", LocatePlaceButtonView.class);
        componentClasses.put("VMELocatePlaceView", LocatePlaceView.class);
        componentClasses.put("VMEBuildingManager", BuildingManager.class);
        componentClasses.put("VMELocationOverlay", LocationOverlay.class);
        componentClasses.put("VMEComputeRouteAPIBridge", ComputeRouteAPIBridge.class);
        componentClasses.put("VMEStatisticsAPIBridge", StatisticsAPIBridge.class);
        componentClasses.put("VMEMarkerOverlay", MarkerOverlay.class);
        componentClasses.put("VMECameraListenerMediator", CameraListenerMediator.class);
        // The key names a listener mediator while the class is LocationTrackingModeMediator, which
        // forwards each LocationTrackingModeStateSignal to the listener bound by a ListenerSignal.
        componentClasses.put("VMELocationTrackingModeListenerMediator", LocationTrackingModeMediator.class);
        componentClasses.put("VMEDeviceOrientationDispatcher", DeviceOrientationDispatcher.class);
        componentClasses.put("VMENavigationController", NavigationController.class);
        componentClasses.put("VMEUtilsController", UtilsController.class);
        componentClasses.put("VMECompassView", CompassView.class);
        componentClasses.put("VMELocationTrackerView", LocationTrackerView.class);
        componentClasses.put("VMESafeAreaDispatcher", SafeAreaDispatcher.class);
        componentClasses.put("VMECustomDataManager", CustomDataManager.class);
        componentClasses.put("VMEMapAPIBridge", MapAPIBridge.class);
        componentClasses.put("VMESceneView", SceneView.class);
        componentClasses.put("VMEStyleAPIBridge", StyleAPIBridge.class);
        // The plain manipulator key resolves to ManipulatorBoundsController, which takes the 2D
        // manipulator from MapLoadedSignal and applies the limits polygon from the place data to
        // it.
        componentClasses.put("VMEManipulator", ManipulatorBoundsController.class);
        componentClasses.put("VMELocationAPIBridge", LocationAPIBridge.class);
        componentClasses.put("VMELocatePlaceAPIBridge", LocatePlaceAPIBridge.class);
        // MapListenerMediator relays the MapTapGestureSignal produced by TouchDispatcher, and the
        // scene updates from ExploreSignal, to the client's map listener.
        componentClasses.put("VMEMapListenerMediator", MapListenerMediator.class);
        componentClasses.put("VMEPlaceSelectedSolver", PlaceSelectedSolver.class);
        // The overlay-view-manager key resolves to OverlayManager, another case where the key is
        // not the class name.
        componentClasses.put("VMEOverlayViewManager", OverlayManager.class);
        componentClasses.put("VMEParametersLoader", ParametersLoader.class);
        componentClasses.put("VMELayerManager", LayerManager.class);
        componentClasses.put("VMEPlaceSelectedDispatcher", PlaceSelectedDispatcher.class);
        componentClasses.put("VMELocationTracker", LocationTracker.class);
        componentClasses.put("VMEExploreSolver", ExploreSolver.class);
        componentClasses.put("VMEThemeLoader", ThemeLoader.class);
        componentClasses.put("VMEUiChoreographer", UiChoreographer.class);
        componentClasses.put("VMEMapLoader", MapLoader.class);
    }
}
