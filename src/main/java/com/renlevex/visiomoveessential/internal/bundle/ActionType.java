package com.renlevex.visiomoveessential.internal.bundle;

/** The states of the map, named in EventTypes. */
public enum ActionType {
    LOAD_PARAMETERS,
    MAP,
    SELECT_DATASET,
    UNKNOWN,
    LOAD_PLACE_DATA,
    PLACE_INFO,
    LOCATE_PLACE,
    UPDATE_BUNDLE,
    LOAD_MAP,
    ERROR,
    ROUTE,
    ROUTE_SETUP
}
