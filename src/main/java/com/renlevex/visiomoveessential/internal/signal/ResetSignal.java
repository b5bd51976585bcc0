package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/** The surface is stable again: components reset what depends on it. */
@Signal(name = "SurfaceStable")
public class ResetSignal extends AbstractSignal {
}
