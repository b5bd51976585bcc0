/*
 * Signal named "MapListener" pairing a map view with a VMEMapListener in two public final fields,
 * set once by the constructor as given, without null checks.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.listeners.VMEMapListener;

@Signal(name = "MapListener")
public class MapListenerSignal extends AbstractSignal {
    public final VMEMapView mapView;
    public final VMEMapListener listener;

    public MapListenerSignal(VMEMapView mapView, VMEMapListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }
}
