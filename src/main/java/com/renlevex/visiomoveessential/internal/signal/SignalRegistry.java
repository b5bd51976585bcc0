/*
 * Maps each signal name string to the signal class that carries it, so a signal can be resolved
 * from its name. The table is filled once in the static initializer, when the class is first used,
 * and is not changed afterwards in this code. The keys shown for BuildingListener, MapLoaded,
 * ParametersLoaded and PlaceDataLoaded match the name in each class's @Signal annotation.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.runtime.VgAfStateSignal;

import java.util.HashMap;

/**
 * Has only static state, so all callers share one table.
 */
public class SignalRegistry {
    /**
     * HashMap.get returns null for a name that is not listed, so callers must handle an unknown
     * name.
     */
    public static HashMap<String, Class<? extends AbstractSignal>> signalsByName;

    static {
        // Each key must be unique, because a second put with the same key replaces the first
        // class.
        signalsByName = new HashMap<>();
        // The value is the Class object itself, not an instance, so a caller must create the
        // signal from it.
        signalsByName.put("RouteSetupViewRequest", RouteSetupViewRequestSignal.class);
        signalsByName.put("SurfaceRenderRequest", SurfaceRenderRequestSignal.class);
        signalsByName.put("PositionUtilsReady", PositionUtilsReadySignal.class);
        signalsByName.put("DidSelectPlaceMediatorRequest", DidSelectPlaceMediatorRequestSignal.class);
        signalsByName.put("BuildingListener", BuildingListenerSignal.class);
        signalsByName.put("PlaceDataUpdated", PlaceDataUpdatedSignal.class);
        signalsByName.put("LocationTrackingModeRequest", LocationTrackingModeRequestSignal.class);
        signalsByName.put("SurfaceChanged", SurfaceChangedSignal.class);
        signalsByName.put("Instruction", InstructionSignal.class);
        signalsByName.put("PlaceDataAdded", PlaceDataAddedSignal.class);
        signalsByName.put("MapView", MapViewSignal.class);
        // The key and the class name differ here, so lookups must go by key:
        // "LocationTrackingModeListener" gives ListenerSignal.
        signalsByName.put("LocationTrackingModeListener", ListenerSignal.class);
        signalsByName.put("DidSelectBuilding", DidSelectBuildingSignal.class);
        signalsByName.put("InstructionsGenerated", InstructionsGeneratedSignal.class);
        signalsByName.put("DidSelectPlace", DidSelectPlaceSignal.class);
        signalsByName.put("CompassData", CompassDataSignal.class);
        signalsByName.put("CameraReady", CameraReadySignal.class);
        signalsByName.put("MapRequest", MapRequestSignal.class);
        signalsByName.put("LocationData", LocationDataSignal.class);
        signalsByName.put("ManipulatorReady", ManipulatorReadySignal.class);
        signalsByName.put("DatasetSelected", DatasetSelectedSignal.class);
        signalsByName.put("IssueReportListener", IssueReportListenerSignal.class);
        signalsByName.put("RouteSetupViewFinish", RouteSetupViewFinishSignal.class);
        signalsByName.put("LocatePlaceRequest", LocatePlaceRequestSignal.class);
        signalsByName.put("NavigationOverlayGenerated", NavigationOverlayGeneratedSignal.class);
        signalsByName.put("ComputeRouteRequest", ComputeRouteRequestSignal.class);
        signalsByName.put("StatisticsParamsUpdated", StatisticsParamsUpdatedSignal.class);
        signalsByName.put("CameraContextUpdate", CameraContextUpdateSignal.class);
        signalsByName.put("PlaceConsumedMapRequest", PlaceConsumedMapRequestSignal.class);
        // "SurfaceStable" resolves to ResetSignal, so the key, not the class name, decides which
        // signal a name yields.
        signalsByName.put("SurfaceStable", ResetSignal.class);
        signalsByName.put("MapLoaded", MapLoadedSignal.class);
        signalsByName.put("InstructionRequest", InstructionRequestSignal.class);
        signalsByName.put("LocatePlaceFinish", LocatePlaceFinishSignal.class);
        signalsByName.put("RouteSetupRequest", RouteSetupRequestSignal.class);
        signalsByName.put("BundleReady", BundleReadySignal.class);
        signalsByName.put("PlaceDataPosition", PlaceDataPositionSignal.class);
        signalsByName.put("LocationTrackingModeState", LocationTrackingModeStateSignal.class);
        signalsByName.put("MapReadyForPlaceUpdate", MapReadyForPlaceUpdateSignal.class);
        signalsByName.put("PlaceInfo", PlaceInfoSignal.class);
        signalsByName.put("DeviceOrientation", DeviceOrientationSignal.class);
        signalsByName.put("RouteRequest", RouteRequestSignal.class);
        signalsByName.put("CompassRequest", CompassRequestSignal.class);
        signalsByName.put("NavigationDisplayReady", NavigationDisplayReadySignal.class);
        signalsByName.put("PlaceListener", PlaceListenerSignal.class);
        signalsByName.put("LocationTrackingButtonToggleModesRequest", LocationTrackingButtonToggleModesRequestSignal.class);
        signalsByName.put("ThemeUpdated", ThemeUpdatedSignal.class);
        signalsByName.put("CameraListener", CameraListenerSignal.class);
        signalsByName.put("MapDragGesture", MapDragGestureSignal.class);
        signalsByName.put("ParametersLoaded", ParametersLoadedSignal.class);
        signalsByName.put("DidSelectPlaceMediatorReply", DidSelectPlaceMediatorReplySignal.class);
        signalsByName.put("PlaceDataRemoved", PlaceDataRemovedSignal.class);
        signalsByName.put("ExploreRequest", ExploreRequestSignal.class);
        signalsByName.put("Error", ErrorSignal.class);
        signalsByName.put("NavigationOverlayDestroyed", NavigationOverlayDestroyedSignal.class);
        // "FrameDrawn" maps to CameraChangedEvent, a class whose name does not end in Signal and
        // does not match its key.
        signalsByName.put("FrameDrawn", CameraChangedEvent.class);
        signalsByName.put("MapTapGesture", MapTapGestureSignal.class);
        signalsByName.put("NavigationDestroyFinish", NavigationDestroyFinishSignal.class);
        signalsByName.put("NavigationDisplayRequest", NavigationDisplayRequestSignal.class);
        signalsByName.put("MapReadyForPlaceUpdateReply", MapReadyForPlaceUpdateReplySignal.class);
        signalsByName.put("RouteSetupFinish", RouteSetupFinishSignal.class);
        signalsByName.put("MapListener", MapListenerSignal.class);
        signalsByName.put("ComputeRouteFinish", ComputeRouteFinishSignal.class);
        signalsByName.put("SafeArea", SafeAreaSignal.class);
        signalsByName.put("LifeCycleListener", LifeCycleListenerSignal.class);
        signalsByName.put("LoadCustomData", LoadCustomDataSignal.class);
        signalsByName.put("PlaceDataLoaded", PlaceDataLoadedSignal.class);
        signalsByName.put("Explore", ExploreSignal.class);
        signalsByName.put("NavigationDestroyRequest", NavigationDestroyRequestSignal.class);
        signalsByName.put("CompassState", CompassStateSignal.class);
        // This is the one listed class that comes from the abaf runtime package; all others share
        // this file's package.
        signalsByName.put("State", VgAfStateSignal.class);
    }
}
