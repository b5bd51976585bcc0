package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.models.VMEPosition;

/** A tap on the map, at a position (null outside the map). */
@Signal(name = "MapTapGesture")
public class MapTapGestureSignal extends AbstractSignal {
    public final VMEPosition position;

    public MapTapGestureSignal(VMEPosition position) {
        this.position = position;
    }
}
