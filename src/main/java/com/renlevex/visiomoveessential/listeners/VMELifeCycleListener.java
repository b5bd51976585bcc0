package com.renlevex.visiomoveessential.listeners;

import com.renlevex.visiomoveessential.VMEMapView;

/** Told of the map loading and getting focus back; override what you need. */
public abstract class VMELifeCycleListener {
    public void mapDidInitializeEngine(VMEMapView mapView) {
    }

    public void mapDidLoad(VMEMapView mapView) {
    }

    public void mapDidGainFocus(VMEMapView mapView) {
    }
}
