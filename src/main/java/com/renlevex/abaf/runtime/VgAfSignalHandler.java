package com.renlevex.abaf.runtime;

/**
 * Takes the signals of one class. A component's handlers are its inner classes marked with
 * SignalHandler.
 */
public abstract class VgAfSignalHandler {
    public abstract void handleSignal(Object signal);
}
