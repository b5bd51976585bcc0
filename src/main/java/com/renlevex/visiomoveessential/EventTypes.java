/*
 * Builds a static table, filled once when the class loads, that maps twelve event name strings to
 * ActionType values held under the Serializable type.
 */
package com.renlevex.visiomoveessential;

import com.renlevex.visiomoveessential.internal.bundle.ActionType;

import java.io.Serializable;
import java.util.HashMap;

/**
 *<p>Class to store the type of events.</p>
 */
public class EventTypes {

    /**
     *<p>Store the straight relationship between event name and its value.</p>
     */
    public static HashMap<String, Serializable> eventTypes = new HashMap<>();

    static {
        eventTypes.put("loadParameters", ActionType.LOAD_PARAMETERS);
        eventTypes.put("map", ActionType.MAP);
        eventTypes.put("selectDataset", ActionType.SELECT_DATASET);
        // The "unknown" key is an ordinary entry, so a HashMap lookup of any unlisted name still
        // returns null, not UNKNOWN.
        eventTypes.put("unknown", ActionType.UNKNOWN);
        eventTypes.put("loadPlaceData", ActionType.LOAD_PLACE_DATA);
        eventTypes.put("placeInfo", ActionType.PLACE_INFO);
        eventTypes.put("locatePlace", ActionType.LOCATE_PLACE);
        eventTypes.put("updateBundle", ActionType.UPDATE_BUNDLE);
        eventTypes.put("loadMap", ActionType.LOAD_MAP);
        eventTypes.put("error", ActionType.ERROR);
        eventTypes.put("route", ActionType.ROUTE);
        eventTypes.put("routeSetup", ActionType.ROUTE_SETUP);
    }
}
