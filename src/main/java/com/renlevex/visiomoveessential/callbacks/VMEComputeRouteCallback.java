/*
 * Abstract callback for a route computation: one method receives the map view, the request and its
 * result, and the other receives the request and an error message.
 */
package com.renlevex.visiomoveessential.callbacks;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.models.VMERouteRequest;
import com.renlevex.visiomoveessential.models.VMERouteResult;

public abstract class VMEComputeRouteCallback {
    /** The route found; true shows it on the map. */
    public abstract boolean computeRouteDidFinish(VMEMapView mapView, VMERouteRequest request, VMERouteResult result);

    public abstract void computeRouteDidFail(VMEMapView mapView, VMERouteRequest request, String error);
}
