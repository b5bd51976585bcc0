/*
 * Carries the state before and after one change as Serializable values; the fields are final, so
 * every change sends a new signal.
 */
package com.renlevex.abaf.runtime;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

import java.io.Serializable;

/** Sent by the state machine when its state changes. */
@Signal(name = "State")
public class VgAfStateSignal extends AbstractSignal {
    public final Serializable oldState;
    public final Serializable newState;

    public VgAfStateSignal(Serializable oldState, Serializable newState) {
        this.oldState = oldState;
        this.newState = newState;
    }
}
