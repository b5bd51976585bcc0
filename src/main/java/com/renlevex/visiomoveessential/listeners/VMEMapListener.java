package com.renlevex.visiomoveessential.listeners;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.enums.VMEViewMode;
import com.renlevex.visiomoveessential.models.VMEPosition;
import com.renlevex.visiomoveessential.models.VMESceneContext;

/** Told of scene changes and taps on the map; override what you need. */
public abstract class VMEMapListener {
    public void mapSceneDidUpdate(VMEMapView mapView, VMESceneContext scene, VMEViewMode viewMode) {
    }

    /** The position is null when the tap is outside the map. */
    public void mapDidReceiveTapGesture(VMEMapView mapView, VMEPosition position) {
    }
}
