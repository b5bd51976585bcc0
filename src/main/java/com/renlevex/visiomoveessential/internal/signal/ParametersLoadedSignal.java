/*
 * Signal named "ParametersLoaded" that carries the instruction parameters and the floor name
 * provider.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.internal.bundle.FloorNameProvider;
import com.renlevex.visiomoveessential.internal.bundle.InstructionParameters;

@Signal(name = "ParametersLoaded")
public class ParametersLoadedSignal extends AbstractSignal {

    public InstructionParameters parameters;
    public FloorNameProvider floorNames;

    /**
     * Leaves both fields null; a receiver must handle that or get the fields set afterwards.
     */
    public ParametersLoadedSignal(){
    }

    public ParametersLoadedSignal(
            InstructionParameters parameters,
            FloorNameProvider floorNames
    ) {
        this.parameters = parameters;
        this.floorNames = floorNames;
    }
}
