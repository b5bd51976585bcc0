/*
 * Its one method takes a map view and a tracking mode and does nothing by default; subclasses
 * override it as needed.
 */
package com.renlevex.visiomoveessential.listeners;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.enums.VMELocationTrackingMode;

public abstract class VMELocationTrackingModeListener {
    public void mapDidUpdateLocationTrackingMode(VMEMapView mapView, VMELocationTrackingMode mode) {
    }
}
