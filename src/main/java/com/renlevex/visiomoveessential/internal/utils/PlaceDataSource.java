package com.renlevex.visiomoveessential.internal.utils;

import java.util.Map;

/** The data given to places by the app (name and more), by place id. */
public class PlaceDataSource {
    public final Map<String, org.json.JSONObject> placeData;

    public PlaceDataSource(Map<String, org.json.JSONObject> placeData) {
        this.placeData = placeData;
    }
}
