/*
 * Registers the map view with React Native and turns each JS prop into a typed call on the view.
 * createViewInstance registers each new view as RenlevexModule's current target, so commands and
 * events follow the most recently created map. Bridge maps and arrays are converted here into
 * Location, AltitudeMap, PoiInfo and place-id lists before being handed to the view. On the event
 * side, this class only declares the onVGEvent direct event.
 */
package com.daldalor.rn.renlevex;

import android.location.Location;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * View manager for the map. Each view it creates becomes RenlevexModule's target for commands
 * and events.
 */
public class RenlevexVisiomapManager extends SimpleViewManager<RenlevexVisiomapView> {

    private static final String CLASS = RenlevexVisiomapManager.class.getSimpleName();
    private static final String LOG = "Renlevex";
    private static final String LOG_PREFIX = CLASS + ": ";

    /**
     * Used both as the event name and as its registration prop name.
     */
    private static final String REACT_ON_VG_EVENT = "onVGEvent";

    public RenlevexVisiomapManager() {
    }

    @Override
    public String getName() {
        return "RenlevexVisiomapView";
    }

    @Override
    public RenlevexVisiomapView createViewInstance(final ThemedReactContext reactContext) {
        Log.d(LOG, LOG_PREFIX + "Creating RenleVex view");
        RenlevexVisiomapView v = new RenlevexVisiomapView(reactContext);
        // Must happen for the view to be usable, since RenlevexModule rejects commands while no
        // view is registered and drops events from any view other than the current one.
        RenlevexModule.setCurrent(v);
        return v;
    }

    /**
     * Exposes "onVGEvent" as a direct event, so JS subscribes through an onVGEvent prop. The name
     * must match the one used in RenlevexModule.sendToJS.
     */
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(REACT_ON_VG_EVENT, MapBuilder.of("registrationName", REACT_ON_VG_EVENT));
    }

    @ReactProp(name = "options")
    public void setOptions(RenlevexVisiomapView view, ReadableMap options) {
        if (options != null) {
            Log.d(LOG, LOG_PREFIX + "Got options from js");
            view.setOptions(options);
        }
    }

    /**
     * A Location is built only when "latitude" is present, and longitude, altitude and accuracy
     * are then read without checks; in RenlevexModule's parseLocation, by contrast, accuracy is
     * optional. A null prop, or one without latitude, clears the view's location.
     */
    @ReactProp(name = "location")
    public void setLocation(RenlevexVisiomapView view, ReadableMap json) {
        if (json != null && json.hasKey("latitude")) {
            Log.d(LOG, LOG_PREFIX + "Got location");
            Location loc = new Location("polestar");
            loc.setLatitude(json.getDouble("latitude"));
            loc.setLongitude(json.getDouble("longitude"));
            loc.setAltitude(json.getDouble("altitude"));
            loc.setAccuracy((float) json.getDouble("accuracy"));
            view.setLocation(loc);
        } else {
            view.setLocation(null);
        }
    }

    /**
     * Each entry must supply from, to, buildingId and floorId. A null array leaves the view's
     * altitude maps untouched, while an empty array sets an empty list.
     */
    @ReactProp(name = "altitudesMap")
    public void setAltitudesMap(RenlevexVisiomapView view, ReadableArray altitudesMapJson) {
        List<RenlevexVisiomapView.AltitudeMap> maps = new ArrayList<>();
        if (altitudesMapJson != null) {
            for (int i = 0; i < altitudesMapJson.size(); i++) {
                ReadableMap currentAltitudesMap = altitudesMapJson.getMap(i);
                maps.add(new RenlevexVisiomapView.AltitudeMap(
                        currentAltitudesMap.getDouble("from"),
                        currentAltitudesMap.getDouble("to"),
                        currentAltitudesMap.getString("buildingId"),
                        currentAltitudesMap.getString("floorId")
                ));
            }
            view.setAltitudesMap(maps);
        }
    }

    /**
     * Passed through as received, including null when the prop is removed.
     */
    @ReactProp(name = "selectColor")
    public void setSelectColor(RenlevexVisiomapView view, String selectColor) {
        view.setSelectColor(selectColor);
    }

    /**
     * These boolean props are forwarded without conversion; a removed prop arrives as false, the
     * ReactProp default for booleans.
     */
    @ReactProp(name = "disableClickWhenRouteRunning")
    public void setDisableClickWhenRouteRunning(RenlevexVisiomapView view, boolean disableClickWhenRouteRunning) {
        view.setDisableClickWhenRouteRunning(disableClickWhenRouteRunning);
    }

    @ReactProp(name = "withoutAllPlaceIds")
    public void setWithoutAllPlaceIds(RenlevexVisiomapView view, boolean withoutAllPlaceIds) {
        view.setWithoutAllPlaceIds(withoutAllPlaceIds);
    }

    @ReactProp(name = "defaultAltitude")
    public void setDefaultAltitude(RenlevexVisiomapView view, boolean defaultAltitude) {
        view.setDefaultAltitude(defaultAltitude);
    }

    /**
     * Returns an empty list, never null, for a missing array; entries are copied in order without
     * filtering out nulls.
     */
    private List<String> getPlaceIds(@Nullable ReadableArray placeIds) {
        List<String> list = new ArrayList<>();
        if (placeIds != null) {
            int size = placeIds.size();
            for (int i = 0; i < size; i++) {
                list.add(placeIds.getString(i));
            }
        }
        return list;
    }

    /**
     * Skips null entries, and skips with a log line, keyed by planId, any entry that has neither
     * "color" nor "label". The label becomes the PoiInfo's third argument; for example,
     * {planId:"B12", label:"Shop"} gives a PoiInfo with a null color and that label.
     */
    private List<RenlevexVisiomapView.PoiInfo> getPoisInfos(@Nullable ReadableArray poisInfosJson) {
        List<RenlevexVisiomapView.PoiInfo> list = new ArrayList<>();
        if (poisInfosJson != null) {
            for (int i = 0; i < poisInfosJson.size(); i++) {
                ReadableMap poiInfos = poisInfosJson.getMap(i);
                if(poiInfos != null) {
                    String realm = null;
                    String color = null;
                    if(poiInfos.hasKey("color")){
                        color = poiInfos.getString("color");
                    }
                    if(poiInfos.hasKey("label")){
                        realm = poiInfos.getString("label");
                    }
                    if(color == null && realm == null){
                        Log.e(LOG, LOG_PREFIX + "Unable to update poi '" + poiInfos.getString("planId") + "' : no color and no label");
                        continue;
                    }
                    list.add(new RenlevexVisiomapView.PoiInfo(poiInfos.getString("planId"), color,realm));
                }
            }

        }
        return list;
    }


    /**
     * A null prop clears both the POI infos and the place ids. A non-null map without "poisInfos"
     * makes no call at all, so "placeIds" alone is ignored. When "placeIds" is absent, the view
     * gets null rather than an empty list.
     */
    @ReactProp(name = "data")
    public void setData(RenlevexVisiomapView view, ReadableMap json) {
        if (json != null) {
            if (json.hasKey("poisInfos")) {
                List<RenlevexVisiomapView.PoiInfo> poisInfos = getPoisInfos(json.getArray("poisInfos"));
                if (json.hasKey("placeIds")) {
                    view.setData(poisInfos, getPlaceIds(json.getArray("placeIds")));
                } else {
                    view.setData(poisInfos, null);
                }
            }
        } else {
            view.setData(null, null);
        }
    }

    @ReactProp(name = "hideSelectorView")
    public void setHideSelectorView(RenlevexVisiomapView view, boolean options) {
        Log.d(LOG, LOG_PREFIX + "Got hideSelectorView from js : " + (options ? "true" : "false"));
        view.setHideSelectorView(options);
    }

    /**
     * The hideNavigationHeaderView value is passed unchanged to setNavigationHeaderViewVisible.
     */
    @ReactProp(name = "hideNavigationHeaderView")
    public void setNavigationHeaderViewVisible(RenlevexVisiomapView view, boolean options) {
        Log.d(LOG, LOG_PREFIX + "Got hideNavigationHeaderView from js : " + (options ? "true" : "false"));
        view.setNavigationHeaderViewVisible(options);
    }

}
