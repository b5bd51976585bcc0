/*
 * Signal named "BuildingListener" that carries a map view and the building listener meant for it,
 * both set once in the constructor.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.listeners.VMEBuildingListener;

@Signal(name = "BuildingListener")
public class BuildingListenerSignal extends AbstractSignal {

    public VMEMapView mapView;
    public VMEBuildingListener listener;

    public BuildingListenerSignal(VMEMapView mapView, VMEBuildingListener listener){
        this.mapView = mapView;
        this.listener = listener;
    }
}
