/*
 * Exposes map commands to JavaScript as promise-based native methods and forwards them to the
 * single current map view, and relays that view's events back to JS. Commands that take a location
 * first parse it into a Position, then check that a view exists, then hand the data and the
 * promise to the view. The current view is a static field that RenlevexVisiomapManager sets each
 * time it creates a view. sendToJS uses it both to reach the event emitter's context and to drop
 * events from any earlier view.
 */
package com.daldalor.rn.renlevex;

import android.location.Location;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenlevexModule extends ReactContextBaseJavaModule {

    /**
     * This is also the module name returned by getName, so JS reaches this module under the
     * class's simple name.
     */
    private static final String CLASS = RenlevexModule.class.getSimpleName();
    private static final String LOG = "Renlevex";
    private static final String LOG_PREFIX = CLASS + ": ";

    /**
     * The one view that receives commands and whose events reach JS. It is replaced each time
     * RenlevexVisiomapManager creates a view.
     */
    private static RenlevexVisiomapView INSTANCE;

    public RenlevexModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS;
    }

    /**
     * Settling the promise is left to the view, except when parseLocation has already rejected it
     * or no view exists yet.
     */
    @ReactMethod
    public void gotoPosition(ReadableMap location, Promise promise) {
        RenlevexVisiomapView.Position position = parseLocation(location, promise);
        if (position == null) {
            return;
        }
        if (noView(promise)) {
            return;
        }
        INSTANCE.gotoPosition(position, promise);
    }

    @ReactMethod
    public void goToFloor(String floorId, Promise promise) {
        if (noView(promise)) {
            return;
        }
        INSTANCE.goToFloor(floorId, promise);
    }

    @ReactMethod
    public void setPitch(Integer pitch, Promise promise) {
        if (noView(promise)) {
            return;
        }
        INSTANCE.setPitch(pitch, promise);
    }

    @ReactMethod
    public void clearPlaceSelection(Promise promise) {
        if (noView(promise)) {
            return;
        }
        INSTANCE.clearPlaceSelection(promise);
    }

    @ReactMethod
    public void clearStickyPlaces(Promise promise) {
        if (noView(promise)) {
            return;
        }
        INSTANCE.clearStickyPlaces(promise);
    }

    @ReactMethod
    public void displayPlace(ReadableMap renlevexOptionalMap, Promise promise) {
        // The position is required: it is read from the nested "position" map and validated before
        // the view check.
        RenlevexVisiomapView.Position position = parseLocation(renlevexOptionalMap.getMap("position"), promise);
        if (position == null) {
            return;
        }
        if (noView(promise)) {
            return;
        }
        // Unlike the other commands, the promise is resolved here before the place is shown, so
        // nothing that happens inside displayPlace reaches the promise.
        promise.resolve(null);
        INSTANCE.displayPlace(position, renlevexOptionalMap);
    }

    @ReactMethod
    public void startLaunchAnimation(Promise promise) {
        if (noView(promise)) {
            return;
        }
        // The promise resolves once launchCameraAnimation returns.
        INSTANCE.launchCameraAnimation();
        promise.resolve(null);
    }

    @ReactMethod
    public void showPlaceWithOptions(ReadableMap map, Promise promise){
        if (noView(promise)) {
            return;
        }
        INSTANCE.showPlaceWithOptions(map,promise);
    }

    @ReactMethod
    public void resetPlaceColor(String placeId,Promise promise){
        if (noView(promise)) {
            return;
        }
        INSTANCE.resetPlaceColor(placeId,promise);
    }

    /**
     * Returns null after rejecting the promise when "type" is missing or is not global, place,
     * floor or location, so a caller must return on null without touching the promise again. For
     * example, {"type":"floor","floorId":"F2"} yields a Position with only floorId set. For
     * "location", a nested map must supply latitude, longitude and altitude, and accuracy is
     * applied only if present.
     */
    private RenlevexVisiomapView.Position parseLocation(ReadableMap location, Promise promise) {
        RenlevexVisiomapView.Position position = new RenlevexVisiomapView.Position();
        String type = null;

        if (!location.hasKey("type")) {
            promise.reject("parameterMissing", "type missing");
            return null;
        }

        type = location.getString("type");
        if ("global".equals(type)) {
            position.global = true;
        } else if ("place".equals(type)) {
            position.placeId = location.getString("placeId");
        } else if ("floor".equals(type)) {
            position.floorId = location.getString("floorId");
        } else if ("location".equals(type)) {
            ReadableMap positionLocation = location.getMap("location");
            // The provider string is only a label on the Location; all coordinates come from the
            // JS map.
            Location loc = new Location("polestar");
            loc.setLatitude(positionLocation.getDouble("latitude"));
            loc.setLongitude(positionLocation.getDouble("longitude"));
            loc.setAltitude(positionLocation.getDouble("altitude"));
            if (positionLocation.hasKey("accuracy")) {
                loc.setAccuracy((float) positionLocation.getDouble("accuracy"));
            }
            position.location = loc;
        } else {
            promise.reject("illegalParameter", "type : " + type);
            return null;
        }

        return position;
    }

    @ReactMethod
    public void computeRoute(ReadableMap options, Promise promise) {
        // Both endpoints are parsed before the view check, so a bad "from" or "to" rejects the
        // promise even when no map exists; "to" is not parsed once "from" has failed.
        RenlevexVisiomapView.RouteRequest request = new RenlevexVisiomapView.RouteRequest();

        request.from = parseLocation(options.getMap("from"), promise);
        if (request.from == null) {
            return;
        }
        request.to = parseLocation(options.getMap("to"), promise);
        if (request.to == null) {
            return;
        }

        // The "placeCustomColor" option travels apart from the request, as the third argument to
        // the view's computeRoute, and stays null when absent.
        String realm = null;
        if (options.hasKey("placeCustomColor")) {
            realm = options.getString("placeCustomColor");
        }

        if (options.hasKey("pmr")) {
            request.pmr = options.getBoolean("pmr");
        } else {
            request.pmr = false;
        }
        // Null strings are skipped, and when the key is absent the request's excludedAttributes
        // field is not assigned here.
        if (options.hasKey("excludedAttributes")) {
            List<String> excludedAttributes = new ArrayList<>();
            ReadableArray excludedAttributesMap = options.getArray("excludedAttributes");
            for (int i = 0; i < excludedAttributesMap.size(); i++) {
                if (excludedAttributesMap.getString(i) != null){
                    excludedAttributes.add(excludedAttributesMap.getString(i));
                }
            }
            request.excludedAttributes = excludedAttributes;
        }
        if (noView(promise)) {
            return;
        }
        INSTANCE.computeRoute(request, promise, realm);
    }

    @ReactMethod
    public void stopRoute(Promise promise) {
        if (noView(promise)) {
            return;
        }
        INSTANCE.stopRoute(promise);
    }

    /**
     * Sends an event that has no "data" entry.
     */
    protected static void sendToJS(RenlevexVisiomapView emitter, String action) {
        sendToJS(emitter, action, null);
    }

    /**
     * Wraps a single key/value pair as the event's data map.
     */
    protected static void sendToJS(RenlevexVisiomapView emitter, String action, String key, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        sendToJS(emitter, action, data);
    }

    /**
     * Events from any view other than INSTANCE are dropped, so a replaced view cannot post to JS.
     * The payload is {"action": action, "data": {...}}, with "data" left out when null. The
     * "onVGEvent" name must match the one exported by RenlevexVisiomapManager.
     */
    protected static void sendToJS(RenlevexVisiomapView emitter, String action, Map<String, Object> data) {

        if (INSTANCE != emitter) {
            return;
        }

        WritableMap pluginResult = Arguments.createMap();
        pluginResult.putString("action", action);

        if (data != null) {
            pluginResult.putMap("data", RNMapUtil.toWritableMap(data));
        }

        Log.d(LOG, LOG_PREFIX + "Sending event to js : " + action);

        // The view's context is cast to ReactContext to reach the JS event emitter, and the event
        // is addressed to the emitting view's id.
        ReactContext reactContext = (ReactContext) INSTANCE.getContext();
        reactContext.getJSModule(RCTEventEmitter.class)
                .receiveEvent(emitter.getId(), "onVGEvent", pluginResult);
    }

    /**
     * Rejects the promise when no map view has been created yet.
     */
    private static boolean noView(Promise promise) {
        if (INSTANCE != null) {
            return false;
        }
        promise.reject("noView", "map view not created");
        return true;
    }

    /**
     * RenlevexVisiomapManager calls this for every view it creates, and the last call wins.
     * Earlier views then stop receiving commands, and their events are dropped.
     */
    public static void setCurrent(RenlevexVisiomapView emitter) {
        INSTANCE = emitter;
    }

}
