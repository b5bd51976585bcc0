package com.renlevex.abaf.api;

/**
 * A part of the map that the state machine builds from its definition and that takes signals.
 */
public abstract class AbstractComponent {

    /** A sub-component by its path below this one, or null. */
    public abstract AbstractComponent getComponent(String[] path);

    public abstract void dispose();
}
