/*
 * Signal named "ManipulatorReady" handing a ManipulatorBoundsController to whoever receives it;
 * the reference is stored as given in a public final field.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.internal.render.ManipulatorBoundsController;

@Signal(name = "ManipulatorReady")
public class ManipulatorReadySignal extends AbstractSignal {
    public final ManipulatorBoundsController manipulator;

    public ManipulatorReadySignal(ManipulatorBoundsController manipulator) {
        this.manipulator = manipulator;
    }
}
