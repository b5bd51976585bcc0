/*
 * Signal named "SurfaceChanged" carrying the surface's new width and height as ints, fixed at
 * construction; no range check is made.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "SurfaceChanged")
public class SurfaceChangedSignal extends AbstractSignal {
    public final int width;
    public final int height;

    public SurfaceChangedSignal(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
