/*
 * Signal named "LocationTrackingModeState" carrying one location tracking mode value in a public
 * final field, set once by the constructor with no null check.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.enums.VMELocationTrackingMode;

@Signal(name = "LocationTrackingModeState")
public class LocationTrackingModeStateSignal extends AbstractSignal {
    public final VMELocationTrackingMode locationTrackingMode;

    public LocationTrackingModeStateSignal(VMELocationTrackingMode locationTrackingMode) {
        this.locationTrackingMode = locationTrackingMode;
    }
}
