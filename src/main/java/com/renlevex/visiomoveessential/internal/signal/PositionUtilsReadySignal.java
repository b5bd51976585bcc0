/*
 * Signal named "PositionUtilsReady" passing on a PositionResolver, the converter between screen
 * points and map positions, stored as given in a public final field.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.internal.utils.PositionResolver;

@Signal(name = "PositionUtilsReady")
public class PositionUtilsReadySignal extends AbstractSignal {
    public final PositionResolver positionResolver;

    public PositionUtilsReadySignal(PositionResolver positionResolver) {
        this.positionResolver = positionResolver;
    }
}
