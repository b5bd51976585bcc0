/*
 * Signal named "LocationTrackingModeListener" pairing a map view with a location tracking mode
 * listener; both are public final fields set once by the constructor, which does not check either
 * for null.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.listeners.VMELocationTrackingModeListener;

@Signal(name = "LocationTrackingModeListener")
public class ListenerSignal extends AbstractSignal {
    public final VMEMapView mapView;
    public final VMELocationTrackingModeListener listener;

    public ListenerSignal(VMEMapView mapView, VMELocationTrackingModeListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }
}
