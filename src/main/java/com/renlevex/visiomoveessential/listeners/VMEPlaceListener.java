package com.renlevex.visiomoveessential.listeners;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.models.VMEPosition;

public abstract class VMEPlaceListener {
    /** A tap on a place; true when it was handled. */
    public boolean mapDidSelectPlace(VMEMapView mapView, String placeId, VMEPosition position) {
        return false;
    }
}
