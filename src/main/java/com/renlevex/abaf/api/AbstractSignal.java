package com.renlevex.abaf.api;

/**
 * A message that the state machine delivers to the handlers registered for its class.
 */
public class AbstractSignal {

    /** Called once the signal has been delivered. */
    public void dispose() {
    }
}
