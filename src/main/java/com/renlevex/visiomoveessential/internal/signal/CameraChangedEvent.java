package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.visiomoveessential.models.VMECameraContext;

/** A frame drawn with a new camera: its context and the point looked at. */
@Signal(name = "FrameDrawn")
public class CameraChangedEvent extends AbstractSignal {
    public final VMECameraContext cameraContext;
    public final VgPosition target;

    public CameraChangedEvent(VMECameraContext cameraContext, VgPosition target) {
        this.cameraContext = cameraContext;
        this.target = target;
    }
}
