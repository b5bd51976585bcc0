/*
 * Hosts a VMEMapView inside a React Native FrameLayout, forwards map, place, touch and lifecycle
 * callbacks to JavaScript as events, and exposes camera, floor, colouring, overlay and routing
 * calls to the bridge. Loading starts in setOptions. mapDidInitializeEngine sets mapLoaded, which
 * gates location updates, place data and place highlighting, so calls made earlier only store
 * their input until then. mapDidLoad sends a local 'event-mapLoaded' broadcast, and
 * showPlaceReceiver turns it into canShowPlaceWithOptions. displayPlace builds an overlay bubble
 * from inflated layouts through fillItems and tints the selected place; selectColors keeps each
 * place's own colour so the restore methods can put it back. Host resume, pause and destroy drive
 * the map view's onResume, onPause and a posted dispose.
 */
package com.daldalor.rn.renlevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.callbacks.VMEComputeRouteCallback;
import com.renlevex.visiomoveessential.enums.VMERouteDestinationsOrder;
import com.renlevex.visiomoveessential.enums.VMERouteRequestType;
import com.renlevex.visiomoveessential.enums.VMEViewMode;
import com.renlevex.visiomoveessential.listeners.VMELifeCycleListener;
import com.renlevex.visiomoveessential.listeners.VMEMapListener;
import com.renlevex.visiomoveessential.listeners.VMEPlaceListener;
import com.renlevex.visiomoveessential.models.VMECameraContext;
import com.renlevex.visiomoveessential.models.VMECameraDistanceRange;
import com.renlevex.visiomoveessential.models.VMECameraHeading;
import com.renlevex.visiomoveessential.models.VMECameraPitch;
import com.renlevex.visiomoveessential.models.VMECameraUpdate;
import com.renlevex.visiomoveessential.models.VMECameraUpdateBuilder;
import com.renlevex.visiomoveessential.models.VMELocation;
import com.renlevex.visiomoveessential.models.VMEPosition;
import com.renlevex.visiomoveessential.models.VMERouteRequest;
import com.renlevex.visiomoveessential.models.VMERouteResult;
import com.renlevex.visiomoveessential.models.VMESceneContext;
import com.renlevex.visiomoveessential.models.VMESceneUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenlevexVisiomapView extends FrameLayout {
    private static final String CLASS                   = "RenlevexView";
    private static final String LOG                     = "Renlevex";
    private static final String LOG_PREFIX              = CLASS + ": ";
    private static final Double CAMERA_MIN_ALT          = 60.0;
    private static final Double CAMERA_MAX_ALT          = CAMERA_MIN_ALT;

    /**
     * Set to true by mapDidInitializeEngine and never set back to false. Until then
     * updateLocation, updatePlacesInfos and canShowPlaceWithOptions do nothing, and their input
     * waits in the fields below.
     */
    private boolean mapLoaded              = false;
    /**
     * Colour string used to tint a place while its bubble is shown. setSelectColor stores it only
     * when Color.parseColor accepts it, or when it is null.
     */
    private String selectColor;
    /**
     * The place currently tinted by a non-sticky bubble. restoreSelectedPlaceColor reads it once
     * and then clears it.
     */
    private String selectColorCurrentPlaceId;
    /**
     * Pending infos from setData. They are applied once the map is loaded and then set back to
     * null, so the same list is never applied twice.
     */
    private List<PoiInfo> poisInfos = null;
    /**
     * Place id to colour string from the last applied poi infos. It lets a place get its own
     * colour back after the selection tint is removed, instead of a plain SDK reset.
     */
    private Map<String, String> selectColors;

    /**
     * Appended to mPlaceViewId so overlays get distinct ids, e.g. PlaceViewId0, then PlaceViewId1.
     */
    private int currentIdCount = 0;

    /**
     * Shared by all instances of the view. Only typefaces that loaded are cached, so a font name
     * that fails to load is tried again from the assets on each request.
     */
    private static Map<String, Typeface> fontCacheByName    = new HashMap<>();

    private VMEMapView mapView;
    private LifecycleEventListener hostLifecycleListener;
    /**
     * Inflated view of the current non-sticky bubble. gotoPosition reads its width and height to
     * pad the camera.
     */
    private View currentPlaceView;
    /**
     * Overlay id of the current non-sticky bubble. displayPlace and clearPlaceSelection remove
     * this overlay.
     */
    private String currentPlaceViewOverlayId;
    /**
     * Place the current non-sticky bubble is anchored to. It is null for a bubble placed at a
     * location.
     */
    private String currentPlaceViewPlaceId;
    /**
     * Sticky overlay ids with their place ids (null for a bubble at a location); non-sticky
     * bubbles are tracked by currentPlaceViewOverlayId instead.
     */
    private Map<String, String> stickyOverlayIds;

    /**
     * Last location given to setLocation. When it is null, updateLocation clears the location
     * shown on the map.
     */
    private Location location;

    private List<String> placeIds;
    /**
     * Chooses updateSomePlaceInfos, which makes one setPlaceData call per place, over
     * updateAllPlaceInfos, which sends one batched updatePlaceData.
     */
    private boolean withoutAllPlaceIds;
    /**
     * This flag and the next one are read only in mapDidLoad and are inverted into visibility.
     * Values set after the map has loaded take effect on the next load.
     */
    private boolean hideSelectorView;
    private boolean hideNavigationHeaderView;
    /**
     * When true, gotoPosition fixes the camera altitude range to 100..100.
     */
    private boolean defaultAltitude;
    /**
     * When true and a route view is present, place taps are not reported and displayPlace shows no
     * bubble.
     */
    private boolean disableClickWhenRouteRunning;
    /**
     * Altitude bands that findVMELocation uses to choose a building and floor for a device
     * location.
     */
    private List<AltitudeMap> altitudesMap;

    /**
     * Takes effect on the next gotoPosition call.
     */
    public void setDefaultAltitude(boolean defaultAltitude) {
        this.defaultAltitude = defaultAltitude;
    }

    /**
     * Per-place input from setData. The colour must be accepted by Color.parseColor, and the label
     * becomes the place's "name" data.
     */
    public static class PoiInfo {
        private final String poiId;
        private final String color;
        private final String label;

        public PoiInfo(String poiId, String color, String label) {
            this.poiId = poiId;
            this.color = color;
            this.label = label;
        }

        public String getColor() {
            return color;
        }

        public String getLabel() {
            return label;
        }

        public String getPoiId() {
            return poiId;
        }
    }

    /**
     * Inclusive altitude band [from, to] mapped to a building and a floor. The constructor takes
     * the two bounds first, then the building id, then the floor id.
     */
    public static class AltitudeMap {
        private final String floorId;
        private final String buildingId;
        private final double from;
        private final double to;

        public AltitudeMap(double from, double to, String buildingId, String floorId) {
            this.floorId = floorId;
            this.buildingId = buildingId;
            this.from = from;
            this.to = to;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getFloorId() {
            return floorId;
        }

        public double getFrom() {
            return from;
        }

        public double getTo() {
            return to;
        }
    }

    /**
     * Receives the 'event-mapLoaded' broadcast sent from mapDidLoad, so options given to
     * showPlaceWithOptions before the map was ready are still applied.
     */
    private BroadcastReceiver showPlaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is a string read with Boolean.valueOf. Only "true", in any case, passes; a
            // missing extra gives false.
            boolean isMapLoaded = Boolean.valueOf(intent.getStringExtra("mapLoaded"));
            if(isMapLoaded){
                canShowPlaceWithOptions();
            }
        }
    };
    /**
     * Prefix for the ids of every overlay bubble this view adds.
     */
    private static final String mPlaceViewId = "PlaceViewId";
    /**
     * Last options passed to showPlaceWithOptions. They are never cleared, so each later
     * 'event-mapLoaded' broadcast applies them again.
     */
    private ReadableMap placeOptions;

    /**
     * Target for camera moves, bubbles and routes. gotoPosition checks placeId first, then global,
     * then floorId, and uses location last.
     */
    public static class Position {
        public Location location;
        public boolean global;
        public String placeId;
        public String floorId;

        @Override
        public String toString() {
            // The location takes precedence over the place id in the text: latitude 48.1 and
            // longitude 2.3 give "48.1,2.3".
            return this.location == null ? this.placeId : this.location.getLatitude() + "," + this.location.getLongitude();
        }
    }

    /**
     * Each end is resolved by its location when one is set, and otherwise by its place id. pmr is
     * passed to VMERouteRequest, and a null excludedAttributes means nothing is excluded.
     */
    public static class RouteRequest {
        public Position from;
        public Position to;
        public boolean pmr;
        public List<String> excludedAttributes;

        @Override
        public String toString() {
            // Calls toString on both ends, so from and to must be non-null.
            return "[" +
                    "from=" + from.toString() +
                    ", to=" + to.toString() +
                    ", excludedAttributes=" + (this.excludedAttributes == null ? "[]" : this.excludedAttributes.toString()) +
                    ']';
        }
    }

    /**
     * Each of the four constructors ends in init, which casts the context to ReactContext and
     * builds the map view with that context's current activity.
     */
    public RenlevexVisiomapView(Context context) {
        super(context);
        this.init(null);
    }

    public RenlevexVisiomapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public RenlevexVisiomapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    public RenlevexVisiomapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(attrs);
    }

    // region Initialization

    private void init(AttributeSet attrs) {
        // The map view and its listeners are built only when the layout has no child yet. The host
        // lifecycle listener further down is registered in either case.
        if (this.getChildCount() == 0) {
            // The XML attributes are passed to the map view, which is added to fill this layout on
            // both axes.
            VMEMapView mapView = new VMEMapView(((ReactContext) this.getContext()).getCurrentActivity(), attrs);
            this.addView(mapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

            Log.d(LOG, LOG_PREFIX + "Renlevex SDK : " + VMEMapView.getVersion() + ", min data sdk = " + VMEMapView.getMinDataSDKVersion());
            this.mapView = mapView;

            stickyOverlayIds = new HashMap<>();

            mapView.setMapListener(new VMEMapListener() {
                @Override
                public void mapSceneDidUpdate(VMEMapView sender, VMESceneContext mapSceneContext, VMEViewMode viewMode) {
                    Log.d(LOG, LOG_PREFIX + "mapSceneDidUpdate() called");
                    // Each scene change reports 'mapSceneDidUpdate' with the floor id of the new
                    // scene.
                    RenlevexModule.sendToJS(RenlevexVisiomapView.this, "mapSceneDidUpdate", "floorId", mapSceneContext.getFloorID());
                }
            });

            mapView.setPlaceListener(new VMEPlaceListener() {
                @Override
                public boolean mapDidSelectPlace(VMEMapView sender, String id, VMEPosition position) {
                    Log.d(LOG, LOG_PREFIX + "mapDidSelectPlace(" + id + ") called");
                    // Returns true in both paths. While a route runs with the flag set, the tap is
                    // consumed without sending 'placeClick'.
                    if(disableClickWhenRouteRunning && isRouteRunning()) return true;
                    RenlevexModule.sendToJS(RenlevexVisiomapView.this, "placeClick", "placeId", id);
                    return true;
                }
            });

            mapView.setLifeCycleListener(new VMELifeCycleListener() {
                @Override
                public void mapDidInitializeEngine(final VMEMapView sender) {
                    Log.d(LOG, LOG_PREFIX + "mapDidInitializeEngine() called");

                    // mapLoaded must be set before updatePlacesInfos, which would otherwise skip
                    // the infos stored by an earlier setData.
                    RenlevexVisiomapView.this.mapLoaded = true;
                    RenlevexVisiomapView.this.updatePlacesInfos();
                }

                @Override
                public void mapDidGainFocus(VMEMapView sender) {
                    Log.d(LOG, LOG_PREFIX + "mapDidGainFocus() called");
                    RenlevexModule.sendToJS(RenlevexVisiomapView.this, "mapDidGainFocus", "", "");
                }


                @Override
                public void mapDidLoad(final VMEMapView sender) {
                    Log.d(LOG, LOG_PREFIX + "mapDidLoad() called");

                    // Visibility is read from the hide flags at load time, so the SDK views follow
                    // the flags current at this moment.
                    mapView.setSelectorViewVisible(!hideSelectorView);

                    mapView.setNavigationHeaderViewVisible(!hideNavigationHeaderView);

                    // Update location
                    RenlevexVisiomapView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation();
                            RenlevexModule.sendToJS(RenlevexVisiomapView.this, "mapDidLoad");
                        }
                    }, 500);
                    // The value is sent as the string "true" to match the Boolean.valueOf parse in
                    // showPlaceReceiver.
                    Intent intent = new Intent("event-mapLoaded");
                    intent.putExtra("mapLoaded", String.valueOf(true));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }

            });

            // Registered once, together with the map view, and unregistered in onStop.
            LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(
                    showPlaceReceiver, new IntentFilter("event-mapLoaded"));

        }

        // Host resume maps to onResume, pause to onPause, and destroy to onStop, which unregisters
        // everything and disposes the map.
        this.hostLifecycleListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                RenlevexVisiomapView.this.onResume();
            }

            @Override
            public void onHostPause() {
                RenlevexVisiomapView.this.onPause();
            }

            @Override
            public void onHostDestroy() {
                RenlevexVisiomapView.this.onStop();
            }
        };
        ((ReactContext) this.getContext()).addLifecycleEventListener(this.hostLifecycleListener);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN reports 'touched' before normal dispatch. Every event still goes on to
        // super, so the map keeps receiving its gestures.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RenlevexModule.sendToJS(this, "touched", "", "");
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A route counts as running whenever the SDK's route view id is found in this view's
     * hierarchy.
     */
    public boolean isRouteRunning() {
        return findViewById(com.renlevex.visiomoveessential.R.id.vme_routeView) != null;
    }


    /**
     * mapHash and autoUpdate are read without a hasKey check, while mapPath and mapSecret are
     * optional. The map reloads only when the hash differs from the loaded one, or when a path is
     * given that differs from the loaded path.
     */
    public void setOptions(ReadableMap options) {
        if (options == null) {
            throw new IllegalArgumentException("options: null");
        }

        String hash = options.getString("mapHash");
        String mapPath = options.hasKey("mapPath") ? options.getString("mapPath") : null;
        String mapSecret = options.hasKey("mapSecret") ? options.getString("mapSecret") : null;
        int autoUpdate = options.getInt("autoUpdate");

        if (hash == null) {
            throw new IllegalArgumentException("mapHash: null");
        }

        String assetPath = mapPath != null ? "asset://" + mapPath + ".zip" : null;
        // Example: the same hash and no mapPath give false, so calling setOptions again with
        // unchanged options does not reload the map.
        boolean loadMap = !hash.equals(mapView.getMapHash()) || (assetPath != null && !assetPath.equals(mapView.getMapPath()));

        if (loadMap) {
            Log.d(LOG, LOG_PREFIX + "loading hash " + hash);
            mapView.setMapHash(hash);
            // Path and secret are applied only as a pair. The secret is parsed as an int, so a
            // non-numeric value throws NumberFormatException before loadMap.
            if(mapPath != null && mapSecret != null){
                Log.d(LOG, LOG_PREFIX + "loading path " + mapPath);
                mapView.setMapPath(assetPath);
                mapView.setMapSecretCode(Integer.parseInt(mapSecret));
            }
            // autoUpdate 0 makes the SDK prompt the user before downloading; any other value turns
            // the prompt off.
            mapView.setPromptUserToDownloadMap(autoUpdate == 0);
            mapView.loadMap();
        }
    }

    public void setLocation(final Location location) {
        // Posted so that the field write and the SDK call happen on the UI thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                RenlevexVisiomapView.this.location = location;
                updateLocation();
            }
        });
    }

    private void updateLocation() {
        // Does nothing before the engine has initialised. If findVMELocation returns null, null is
        // passed on, which clears the location as well.
        if(mapLoaded) {
            if (this.location != null) {
                mapView.updateLocation(this.findVMELocation(this.location));
            }else{
                mapView.updateLocation(null);
            }
        }

    }

    /**
     * Replaces any pending infos on the UI thread. They are applied now if the map is loaded, and
     * otherwise when the engine initialises.
     */
    public void setData(final List<PoiInfo> poisInfos, final List<String> placeIds) {
        this.post(new Runnable() {
        @Override
        public void run() {
                RenlevexVisiomapView.this.placeIds = placeIds;
                RenlevexVisiomapView.this.poisInfos = poisInfos;
                RenlevexVisiomapView.this.updatePlacesInfos();
            }
        });
    }

    public void setWithoutAllPlaceIds(boolean withoutAllPlaceIds){
        this.withoutAllPlaceIds = withoutAllPlaceIds;
    }

    /**
     * Sends each place's label separately. A colour goes into newColors only when it differs from
     * the one recorded in selectColors. Example: selectColors {a: "#FF0000"} and an info a with
     * "#FF0000" leaves a out of newColors but keeps it in newSelectColors.
     */
    private void updateSomePlaceInfos() {
        int color;
        Map<String, Integer> newColors = new HashMap<>();
        Map<String, String> newSelectColors = new HashMap<>();
        JSONObject data;
        // poisInfos is non-null here because updatePlacesInfos checks it before calling.
        for (PoiInfo info : poisInfos) {
            try {
                if (info.getColor() != null && !info.getColor().isEmpty()) {
                    try {
                        String oldColor = this.selectColors == null ? null : this.selectColors.get(info.getPoiId());
                        if (oldColor == null || !oldColor.equals(info.getColor())) {
                            color = Color.parseColor(info.getColor());
                            newColors.put(info.getPoiId(), color);
                        }
                        // Recorded whether or not the colour changed, so selectColors mirrors the
                        // latest list. Places missing from the list, or whose colour failed to
                        // parse, drop out.
                        newSelectColors.put(info.getPoiId(), info.getColor());

                    } catch (Throwable e) {
                        Log.e(LOG, LOG_PREFIX + "Unable to parse color " + info.getColor() + " for poi '" + info.getPoiId());
                    }
                }

                data = new JSONObject();
                // A null label is sent as an empty name, so every place in the list gets a
                // setPlaceData call.
                data.put("name", (info.getLabel() != null ? info.getLabel() : ""));

                mapView.setPlaceData(info.getPoiId(), data);


            } catch (Throwable e) {
                Log.e(LOG, LOG_PREFIX + "Unable to update poi '" + info.getPoiId() + "'. Color='" + info.getColor() + "', label='" + info.getLabel() + "'", e);
            }
        }

        // Only changed colours are sent. An empty map is passed when nothing changed.
        mapView.setPlaceColor(newColors);

        // Clear infos (for the moment, do not set place infos more than once)
        this.poisInfos = null;
        this.selectColors = newSelectColors;

    }

    /**
     * Uses the same colour-diff rules as updateSomePlaceInfos, but batches the labels into
     * {"places": {id: {"name": label}}} and sends them in a single updatePlaceData call. Places
     * with a null label are left out of the batch.
     */
    private void updateAllPlaceInfos() {
        int color;
        Map<String, Integer> newColors = new HashMap<>();
        Map<String, String> newSelectColors = new HashMap<>();
        if (this.poisInfos != null) {
            // An empty list changes nothing and, unlike a non-empty one, stays pending in
            // poisInfos.
            if (this.poisInfos.size() != 0) {
                JSONObject places = new JSONObject();
                for (PoiInfo info : this.poisInfos) {
                    if (info.getColor() != null && info.getColor().length() > 0) {
                        try {
                            String oldColor = this.selectColors == null ? null : this.selectColors.get(info.getPoiId());
                            if (oldColor == null || !oldColor.equals(info.getColor())) {
                                color = Color.parseColor(info.getColor());
                                newColors.put(info.getPoiId(), color);
                            }
                            newSelectColors.put(info.getPoiId(), info.getColor());

                        } catch (Throwable e) {
                            Log.e(LOG, LOG_PREFIX + "Unable to parse color " + info.getColor() + " for poi '" + info.getPoiId(), e);
                        }
                    }

                    if (info.getLabel() != null) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("name", info.getLabel());
                            places.put(info.getPoiId(), data);

                        } catch (JSONException ex) {
                            Log.e(LOG, LOG_PREFIX + "Unable to build  update object for poi " + info.getPoiId());
                        }
                    }
                }

                try {
                    JSONObject updatedObject = new JSONObject();
                    updatedObject.put("places", places);
                    mapView.updatePlaceData(updatedObject);
                } catch (Throwable e) {
                    Log.e(LOG, LOG_PREFIX + "Unable to update pois", e);
                }

                mapView.setPlaceColor(newColors);

                // Clear infos (for the moment, do not set place infos more than once)
                this.poisInfos = null;
                this.selectColors = newSelectColors;
            }
        }
    }


    private void updatePlacesInfos() {
        // Runs from engine initialisation and from setData, and only when the map is loaded and
        // infos are pending.
        if (this.mapLoaded && this.poisInfos != null) {
            if(this.withoutAllPlaceIds) {
                this.updateSomePlaceInfos();
            } else {
                this.updateAllPlaceInfos();
            }
        }
    }


    private void onResume() {
        if (this.mapView != null) {
            try {

                // Errors from the SDK on resume are dropped without logging, while those on pause
                // are logged.
                this.mapView.onResume();
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    private void onPause() {
        if (this.mapView != null) {
            try {
                this.mapView.onPause();
            } catch (Throwable e) {
                Log.e(LOG, LOG_PREFIX + "Error on pause", e);
            }
        }
    }

    protected void onStop() {
        // Removes the receiver and the host listener first, so no broadcast or resume arrives
        // after disposal. dispose itself is posted to the UI thread.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(showPlaceReceiver);
        if (this.hostLifecycleListener != null) {
            ((ReactContext) this.getContext()).removeLifecycleEventListener(this.hostLifecycleListener);
        }
        if (this.mapView != null) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mapView.dispose();
                    } catch (Throwable e) {
                        Log.e(LOG, LOG_PREFIX + "Error on stop", e);
                    }
                }
            });

        }
    }

    /**
     * Runs on the UI thread. It first removes the previous non-sticky bubble and restores its
     * colour, even when it then returns early because a route is running.
     */
    protected void displayPlace(final Position position, final ReadableMap item) {
        this.post(new Runnable() {
            @Override
            public void run() {
                RenlevexVisiomapView.this.currentPlaceView = null;
                RenlevexVisiomapView.this.restoreSelectedPlaceColor();
                if (RenlevexVisiomapView.this.currentPlaceViewOverlayId != null) {
                    RenlevexVisiomapView.this.mapView.removeOverlayView(currentPlaceViewOverlayId);
                    RenlevexVisiomapView.this.currentPlaceViewOverlayId = null;
                }

                if(disableClickWhenRouteRunning && isRouteRunning()) return;

                boolean sticky = item.hasKey("sticky") ? item.getBoolean("sticky") : false;

                View view;

                if (item.hasKey("theme")) {
                    // The layout is looked up by name, so theme "dark" loads place_dark. A themed
                    // layout gets no close handler here; only the default layout's close button
                    // sends 'closeClick'.
                    int resThemeId = RenlevexVisiomapView.this.getResources().getIdentifier("place_" + item.getString("theme"), "layout", RenlevexVisiomapView.this.getContext().getPackageName());
                    FrameLayout content = new FrameLayout(RenlevexVisiomapView.this.getContext());

                    view = LayoutInflater.from(RenlevexVisiomapView.this.getContext()).inflate(resThemeId, content, false);
                } else {
                    FrameLayout content = new FrameLayout(RenlevexVisiomapView.this.getContext());

                    view = LayoutInflater.from(RenlevexVisiomapView.this.getContext()).inflate(R.layout.place, content, false);
                    view.findViewById(R.id.placeClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RenlevexModule.sendToJS(RenlevexVisiomapView.this, "closeClick");
                        }
                    });
                }

                // The chosen layout must contain placeContentTop and placeContentBottom for these
                // arrays to be rendered.
                if (item.hasKey("topContent")) {
                    ReadableArray topContent = item.getArray("topContent");
                    ViewGroup topContentViewGroup = view.findViewById(R.id.placeContentTop);
                    RenlevexVisiomapView.this.fillItems(topContentViewGroup, position, topContent);
                }

                if (item.hasKey("bottomContent")) {
                    ReadableArray bottomContent = item.getArray("bottomContent");
                    ViewGroup bottomContentViewGroup = view.findViewById(R.id.placeContentBottom);
                    RenlevexVisiomapView.this.fillItems(bottomContentViewGroup, position, bottomContent);
                }

                // The id is taken before the counter is increased, so the first bubble gets
                // PlaceViewId0.
                String overlayId = mPlaceViewId + RenlevexVisiomapView.this.currentIdCount;
                RenlevexVisiomapView.this.currentIdCount++;

                if (position.placeId != null) {
                    RenlevexVisiomapView.this.mapView.addOverlayView(overlayId, view, position.placeId);

                    // Sticky bubbles are tinted too, but their tint is undone only by
                    // clearStickyPlaces.
                    if (RenlevexVisiomapView.this.selectColor != null) {
                        RenlevexVisiomapView.this.mapView.setPlaceColor(position.placeId, Color.parseColor(RenlevexVisiomapView.this.selectColor));
                    }
                    // A non-sticky bubble becomes the current one, which the next displayPlace or
                    // clearPlaceSelection removes and restores. A sticky one is kept in
                    // stickyOverlayIds until clearStickyPlaces.
                    if (!sticky) {
                        RenlevexVisiomapView.this.selectColorCurrentPlaceId = position.placeId;
                        RenlevexVisiomapView.this.currentPlaceViewPlaceId = position.placeId;
                        RenlevexVisiomapView.this.currentPlaceViewOverlayId = overlayId;
                    } else {
                        stickyOverlayIds.put(overlayId, position.placeId);
                    }
                } else {
                    // A location bubble tints nothing, so there is no place colour to restore
                    // later.
                    RenlevexVisiomapView.this.currentPlaceViewPlaceId = null;
                    RenlevexVisiomapView.this.selectColorCurrentPlaceId = null;
                    VMELocation vmeLocation = RenlevexVisiomapView.this.findVMELocation(position.location);
                    if (vmeLocation == null) {
                        Log.e(LOG, LOG_PREFIX + " no location found for " + position.location);
                        // Returns without adding an overlay, but currentIdCount has already
                        // advanced, so that id is skipped.
                        return;
                    }
                    VMEPosition pos = vmeLocation.getPosition();
                    // Altitude is forced to 0 while the scene from the SDK location is kept.
                    pos = new VMEPosition(pos.getLatitude(), pos.getLongitude(), 0, pos.getScene());
                    RenlevexVisiomapView.this.mapView.addOverlayView(overlayId, view, pos);
                    if (sticky) {
                        stickyOverlayIds.put(overlayId, null);
                    }
                }

                if (!sticky) {
                    RenlevexVisiomapView.this.currentPlaceView = view;
                }
                // Queued on the bubble view rather than run now, so gotoPosition runs after this
                // runnable ends and can read the bubble's size for padding.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        RenlevexVisiomapView.this.gotoPosition(position, null);
                    }
                });
            }
        });
    }

    /**
     * The promise may be null, as it is when displayPlace calls this. When it is given, it
     * resolves with null once the animation has started, not when it ends.
     */
    public void gotoPosition(Position position, Promise promise) {
        VMECameraUpdateBuilder builder = new VMECameraUpdateBuilder();
        if (position.placeId != null) {
            builder = builder.setTargets(Arrays.asList(position.placeId));
            // Padding applies only when the target is the place of the current non-sticky bubble.
            // A bubble 300 high and 200 wide gives top 300, bottom 0, left 100 and right 100.
            if (currentPlaceView != null && position.placeId.equals(currentPlaceViewPlaceId)) {
                int viewHeight = currentPlaceView.getHeight();
                int viewWidth = currentPlaceView.getWidth();
                builder = builder.setPaddingTop(viewHeight).setPaddingBottom(0).setPaddingLeft(viewWidth / 2).setPaddingRight(viewWidth / 2);
            }
        } else if (position.global) {
            builder.setTargets(Arrays.asList("outside"));
        } else if (position.floorId != null) {
            // The building id is the floor id without its last '-' segment: "B1-F2" gives "B1". A
            // floor id without '-' is used whole.
            String buildingId = position.floorId;
            int index = buildingId.lastIndexOf("-");
            if (index != -1) {
                buildingId = buildingId.substring(0, index);
            }
            builder.setTargets(Arrays.asList(position.floorId)).setHeading(VMECameraHeading.newPlaceID(buildingId));
        } else {
            VMELocation vmeLocation = this.findVMELocation(position.location);
            if (vmeLocation == null || vmeLocation.getPosition() == null) {
                Log.e(LOG, LOG_PREFIX + " no location found for " + position.location);
                // An unknown location still resolves the promise with null rather than rejecting
                // it, and no camera move is made.
                if (promise != null) {
                    promise.resolve(null);
                }
                return;
            }
            VMEPosition pos = vmeLocation.getPosition();
            pos = new VMEPosition(pos.getLatitude(), pos.getLongitude(), 0, pos.getScene());
            List targets = new ArrayList<>();
            targets.add(pos);
            builder.setTargets(targets).setHeading(VMECameraHeading.newCurrent());
        }

        // Applies to every branch above.
        if(defaultAltitude) builder.setDistanceRange(VMECameraDistanceRange.newAltitudeRange(100, 100));
        VMECameraUpdate update = builder.build();
        mapView.animateCamera(update);
        if (promise != null) {
            promise.resolve(null);
        }
    }

    public void goToFloor(String floorId, Promise promise) {
        // Switches the scene to floor view mode on the given floor. The promise must be non-null
        // and resolves right after the animation starts.
        VMESceneUpdate sceneUpdate = VMESceneUpdate.newViewModeFloorID(VMEViewMode.FLOOR, floorId);
        mapView.animateScene(sceneUpdate);
        promise.resolve(null);
    }

    public void setPitch(Integer pitch, Promise promise) {
        // The target "CAMERA_FOCAL_POINT" is passed so that only the pitch changes. The promise
        // resolves before the animation is started.
        VMECameraUpdate update = new VMECameraUpdateBuilder()
                .setPitch(VMECameraPitch.newPitch(pitch))
                .setTargets(Arrays.asList("CAMERA_FOCAL_POINT")).build();

        if (promise != null) {
            promise.resolve(null);
        }
        mapView.animateCamera(update);
    }

    /**
     * Uses the SDK reset only and does not look at selectColors, so a place's own colour from
     * setData is not restored here.
     */
    public void resetPlaceColor(String placeId, Promise promise){
        mapView.resetPlaceColor(placeId);
        promise.resolve(null);
    }

    /**
     * The options are stored every time. They are applied now if the map is loaded, and otherwise
     * by showPlaceReceiver after load; the promise resolves in both cases.
     */
    public void showPlaceWithOptions(ReadableMap options, Promise promise) {
        placeOptions = options;
        if(mapLoaded) canShowPlaceWithOptions();
        if (promise != null) {
            promise.resolve(null);
        }
    }

    private void canShowPlaceWithOptions() {
        if( placeOptions != null) {
            if(mapLoaded){
                VMECameraUpdateBuilder builder = new VMECameraUpdateBuilder();
                String placeId = placeOptions.getString("placeId");
                // "value" is read as a string and used as camera padding on all four sides. "40"
                // gives 40; null or non-numeric text falls back to 100.
                String sValue = placeOptions.getString("value");
                String customColor = placeOptions.getString("placeCustomColor");
                // When placeCustomColor is null, a fixed default colour is used for the tint.
                if(customColor == null) customColor = "#E99692";
                Log.d("RENLEVEX - placeId:", placeId);
                if(sValue != null) Log.d("RENLEVEX - value:", sValue);
                int value;
                try {
                    value = Integer.parseInt(sValue);
                }catch (Exception e){
                    Log.d("RENLEVEX - Error:", e.getMessage() );
                    value = 100;
                }
                // A null placeId stops here, before any camera move or tint.
                if(placeId == null) return;
                VMECameraUpdate update = builder.setTargets(Arrays.asList(placeId)).setPaddingTop(value).setPaddingBottom(value).setPaddingLeft(value)
                        .setPaddingRight(value).build();
                mapView.animateCamera(update);
                this.mapView.setPlaceColor(placeId, Color.parseColor(customColor));
            }
        }
    }


    /**
     * Handles the item types "text", "button" and "availability", and skips null items and any
     * other type. Each item has its own try block, so one bad item is logged and the rest are
     * still added.
     */
    protected void fillItems(ViewGroup viewGroup, Position position, ReadableArray items) {
        for (int i = 0; i < items.size(); i++) {
            try {
                ReadableMap item = items.getMap(i);
                if (item != null) {
                    String itemType = item.hasKey("type") ? item.getString("type") : null;
                    if ("text".equals(itemType)) {
                        String label = item.getString("label");
                        // A text item without a label adds nothing.
                        if (label != null) {
                            String itemAccessibilityLabel = item.hasKey("accessibilityLabel") ? item.getString("accessibilityLabel") : null;
                            String itemTheme = item.hasKey("theme") ? item.getString("theme") : null;
                            String font = item.hasKey("font") ? item.getString("font") : null;
                            this.inflateAndAddText(viewGroup, itemTheme, font, label, itemAccessibilityLabel);
                        }
                    } else if ("button".equals(itemType)) {
                        String buttonId = item.getString("id");
                        String backgroundColor = item.hasKey("backgroundColor") ? item.getString("backgroundColor") : null;
                        String label = item.getString("label");
                        String itemAccessibilityLabel = item.hasKey("accessibilityLabel") ? item.getString("accessibilityLabel") : null;
                        String itemTheme = item.hasKey("theme") ? item.getString("theme") : null;
                        String font = item.hasKey("font") ? item.getString("font") : null;


                        Map<String, Object> data = new HashMap<>();
                        if (item.hasKey("data")) {
                            // The item's own data goes in first, so buttonId and placeId then
                            // overwrite keys with the same names. For example, {"buttonId": "x",
                            // "k": 1} with id "go" gives buttonId "go" and k 1.
                            data.putAll(RNMapUtil.toMap(item.getMap("data")));
                        }
                        data.put("buttonId", buttonId);
                        if (position.placeId != null) {
                            data.put("placeId", position.placeId);
                        }

                        this.inflateAndAddButton(viewGroup, itemTheme, font, label, itemAccessibilityLabel, buttonId, backgroundColor, data);
                    } else if ("availability".equals(itemType)) {
                        String label = item.getString("label");
                        String itemAccessibilityLabel = item.hasKey("accessibilityLabel") ? item.getString("accessibilityLabel") : null;
                        String color = item.getString("color");
                        String itemTheme = item.hasKey("theme") ? item.getString("theme") : null;
                        String font = item.hasKey("font") ? item.getString("font") : null;

                        this.inflateAndAddAvailability(viewGroup, itemTheme, font, label, itemAccessibilityLabel, color);
                    }
                }
            } catch (Throwable e) {
                Log.e(LOG, LOG_PREFIX + " error on processing item at index " + i, e);
            }
        }
    }

    /**
     * Uses layout place_button_<theme>, or place_button when there is no theme or no such layout.
     * The font comes from getFont with prefix "renlevex_button". A click sends 'buttonClick' with
     * the merged data.
     */
    private void inflateAndAddButton(ViewGroup viewGroup, String theme, String font, String label, String itemAccessibilityLabel, String buttonId, String backgroundColor, final Map<String, Object> data) {
        int layoutResId = 0;
        if (theme != null) {
            layoutResId = RenlevexVisiomapView.this.getResources().getIdentifier("place_button_" + theme, "layout", RenlevexVisiomapView.this.getContext().getPackageName());
        }
        if (layoutResId == 0) {
            layoutResId = R.layout.place_button;
        }

        View buttonView = LayoutInflater.from(this.getContext()).inflate(layoutResId, viewGroup, false);
        Button button = buttonView.findViewById(R.id.placeButton);
        button.setText(label);
        button.setContentDescription(itemAccessibilityLabel);
        Typeface typeface = getFont(button.getContext(), "renlevex_button", theme, font);
        if (typeface != null) {
            button.setTypeface(typeface);
        }

        // An unparsable backgroundColor throws before addView, so fillItems logs it and the button
        // is left out.
        if (backgroundColor != null) {
            button.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RenlevexModule.sendToJS(RenlevexVisiomapView.this, "buttonClick", data);
            }
        });
        viewGroup.addView(buttonView);
    }

    /**
     * Follows the same lookup as buttons: place_text_<theme>, falling back to place_text, with
     * fonts from prefix "renlevex_text".
     */
    private void inflateAndAddText(ViewGroup viewGroup, String theme, String font, String label, String itemAccessibilityLabel) {
        int layoutResId = 0;
        if (theme != null) {
            layoutResId = RenlevexVisiomapView.this.getResources().getIdentifier("place_text_" + theme, "layout", RenlevexVisiomapView.this.getContext().getPackageName());
        }
        if (layoutResId == 0) {
            layoutResId = R.layout.place_text;
        }

        View view = LayoutInflater.from(this.getContext()).inflate(layoutResId, viewGroup, false);
        TextView textView = view.findViewById(R.id.placeText);
        textView.setText(label);
        textView.setContentDescription(itemAccessibilityLabel);
        Typeface typeface = getFont(view.getContext(), "renlevex_text", theme, font);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        viewGroup.addView(view);
    }

    /**
     * Follows the same layout lookup with "place_availability". The coloured dot is an oval
     * drawable built in code from the item's colour.
     */
    private void inflateAndAddAvailability(ViewGroup viewGroup, String theme, String font, String label, String itemAccessibilityLabel, String color) {
        int layoutResId = 0;
        if (theme != null) {
            layoutResId = RenlevexVisiomapView.this.getResources().getIdentifier("place_availability_" + theme, "layout", RenlevexVisiomapView.this.getContext().getPackageName());
        }
        if (layoutResId == 0) {
            layoutResId = R.layout.place_availability;
        }
        View view = LayoutInflater.from(this.getContext()).inflate(layoutResId, viewGroup, false);
        TextView textView = view.findViewById(R.id.placeAvailabilityLabel);
        textView.setText(label);
        textView.setContentDescription(itemAccessibilityLabel);
        Typeface typeface = getFont(view.getContext(), "renlevex_availability", theme, font);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        View viewColor = view.findViewById(R.id.placeAvailabilityIcon);
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.OVAL);

        // A null or unparsable colour throws before addView, so fillItems logs it and the item is
        // left out.
        bgShape.setColor(Color.parseColor(color));
        viewColor.setBackground(bgShape);
        viewGroup.addView(view);
    }

    protected void clearPlaceSelection(final Promise promise) {
        // Runs on the UI thread and resolves the promise whether or not a bubble was shown. Sticky
        // bubbles are not touched.
        post(new Runnable() {
            @Override
            public void run() {
                if (RenlevexVisiomapView.this.currentPlaceViewOverlayId != null) {
                    RenlevexVisiomapView.this.mapView.removeOverlayView(currentPlaceViewOverlayId);
                    RenlevexVisiomapView.this.currentPlaceView = null;
                    RenlevexVisiomapView.this.restoreSelectedPlaceColor();
                }

                promise.resolve(null);
            }
        });


    }

    protected void clearStickyPlaces(final Promise promise) {
        post(new Runnable() {
            @Override
            public void run() {
                // Location bubbles are stored with a null place id, which restorePlaceColor
                // ignores.
                for (Map.Entry<String, String> sticky : stickyOverlayIds.entrySet()) {
                    RenlevexVisiomapView.this.mapView.removeOverlayView(sticky.getKey());
                    RenlevexVisiomapView.this.restorePlaceColor(sticky.getValue());
                }
                // Emptied after the loop, so iterating and clearing never overlap.
                stickyOverlayIds.clear();

                promise.resolve(null);
            }
        });

    }

    /**
     * Puts back the colour recorded from the last poi infos, or lets the SDK reset the place when
     * none was recorded.
     */
    private void restorePlaceColor(String placeId) {
        if (placeId != null) {
            String color = this.selectColors == null ? null : this.selectColors.get(placeId);
            if (color != null) {
                this.mapView.setPlaceColor(placeId, Color.parseColor(color));

            } else {
                this.mapView.resetPlaceColor(placeId);
            }
        }
    }

    /**
     * Follows the same rule as restorePlaceColor for the current selection, then clears the
     * tracker so a second call does nothing.
     */
    private void restoreSelectedPlaceColor() {
        if (this.selectColorCurrentPlaceId != null) {
            String color = this.selectColors == null ? null : this.selectColors.get(this.selectColorCurrentPlaceId);
            if (color != null) {
                this.mapView.setPlaceColor(this.selectColorCurrentPlaceId, Color.parseColor(color));

            } else {
                this.mapView.resetPlaceColor(this.selectColorCurrentPlaceId);
            }
            this.selectColorCurrentPlaceId = null;
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Post a "requestLayout" so we can workaround the fact that "requestLayout" is ignored
        // When called from inside a "layout" pass
        this.post(this.measureAndLayout);
    }

    /**
     * Uses exact specs equal to the current size, so the children are measured and laid out again
     * within the same bounds.
     */
    private final Runnable measureAndLayout = new Runnable() {

        @Override
        public void run() {
            measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * Converts through the SDK and returns null when the SDK gives no location or position. With
     * altitude bands, the first band whose inclusive range contains the altitude replaces the
     * scene, and latitude, longitude, altitude, bearing and accuracy are kept.
     */
    private VMELocation findVMELocation(Location location) {

            VMELocation vmeLocation = mapView.createLocationFromLocation(location);
            if (vmeLocation != null && vmeLocation.getPosition() != null) {
                if (this.altitudesMap != null) {
                    for (AltitudeMap altitudeMap : this.altitudesMap) {
                        // Bounds are inclusive, so for bands [0,5] and [5,10] an altitude of 5
                        // matches the first band.
                        if (location.getAltitude() >= altitudeMap.from && location.getAltitude() <= altitudeMap.to) {
                            VMEPosition oldPosition = vmeLocation.getPosition();
                            VMEPosition newPosition = new VMEPosition(oldPosition.getLatitude(), oldPosition.getLongitude(), oldPosition.getAltitude(), new VMESceneContext(altitudeMap.getBuildingId(), altitudeMap.getFloorId()));
                            vmeLocation = new VMELocation(newPosition, vmeLocation.getBearing(), vmeLocation.getAccuracy());
                            return vmeLocation;
                        }
                    }

                    // When no band matches, the SDK location is returned unchanged after this log.
                    Log.e(LOG, LOG_PREFIX + "Altitude not found : " + location.getAltitude());
                }
                return vmeLocation;
            }
            return null;
    }
    /**
     * Requests the fastest route with optimal destination order. The promise resolves with
     * {duration, length} on success and is rejected with the request text on failure, or when
     * setup throws, for example on an unknown point or a bad highlight colour.
     */
    public void computeRoute(final RouteRequest routeRequest, final Promise promise, String highlightPlaceColor) {
        try {
            VMERouteRequest request = new VMERouteRequest(VMERouteRequestType.FASTEST, VMERouteDestinationsOrder.OPTIMAL, routeRequest.pmr);
            if (routeRequest.from.location != null) {
                VMELocation location = this.findVMELocation(routeRequest.from.location);
                if (location == null) {
                    throw new IllegalStateException("start point not found");
                } else {
                    request.setOrigin(location.getPosition());
                }
            } else {
                request.setOrigin(routeRequest.from.placeId);
                // Only ends given by place id are tinted; ends given by location are not.
                if (highlightPlaceColor != null) {
                    mapView.setPlaceColor(routeRequest.from.placeId, Color.parseColor(highlightPlaceColor));
                }
            }

            if (routeRequest.to.location != null) {
                VMELocation location = this.findVMELocation(routeRequest.to.location);
                if (location == null) {
                    throw new IllegalStateException("end point not found");
                } else {
                    request.addDestination(location.getPosition());
                }
            } else {
                request.addDestination(routeRequest.to.placeId);
                if (highlightPlaceColor != null) {
                    mapView.setPlaceColor(routeRequest.to.placeId, Color.parseColor(highlightPlaceColor));
                }
            }

            // Set on every request, so a null list clears exclusions left from a previous route.
            mapView.setExcludedAttributes(routeRequest.excludedAttributes != null ? routeRequest.excludedAttributes : NO_EXCLUDED_ATTRIBUTES);
            mapView.computeRoute(request, new VMEComputeRouteCallback() {
                @Override
                public boolean computeRouteDidFinish(VMEMapView sender, VMERouteRequest request, VMERouteResult routeStep) {
                    Map<String, Object> results = new HashMap<>();
                    results.put("duration", routeStep.getDuration());
                    results.put("length", routeStep.getLength());
                    promise.resolve(RNMapUtil.toWritableMap(results));
                    return true;
                }

                @Override
                public void computeRouteDidFail(VMEMapView sender, VMERouteRequest request, String error) {
                    promise.reject("exception", "Unable to compute route " + routeRequest.toString() + " : " + error);
                }

            });
        } catch (Throwable e) {
            promise.reject("exception", "Unable to compute route " + routeRequest.toString() + " : " + e.getMessage(), e);
        }
    }


    /**
     * Shared immutable empty list passed when a request has no excluded attributes.
     */
    private static final List<String> NO_EXCLUDED_ATTRIBUTES = Collections.unmodifiableList(new ArrayList<String>());
    public void stopRoute(Promise promise) {
        // Returns focus to the map and resolves at once.
        this.mapView.setFocusOnMap();
        promise.resolve(null);
    }

    public void setSelectColor(String selectColor) {
        try {
            if (selectColor != null) {
                // Called only to validate. A value that throws leaves the previous colour in
                // place, while null clears it so new bubbles are not tinted.
                Color.parseColor(selectColor);
            }
            this.selectColor = selectColor;
        } catch (Throwable e) {
            Log.e(LOG, LOG_PREFIX + "Unable to parse color '" + selectColor + "'");
        }
    }


    /**
     * Fonts are tried in this order: the explicit font, then the string resource
     * "<prefix>_<theme>", then "<prefix>". For example, prefix "renlevex_button" with theme
     * "dark" looks up "renlevex_button_dark". Returns null when none loads.
     */
    private static Typeface getFont(Context context, String prefix, String theme, String font) {
        Typeface typeface;
        // An explicit font that fails to load falls through to the theme and prefix string
        // resources.
        if (font != null) {
            typeface = getFont(context, font);
            if (typeface != null) {
                return typeface;
            }
        }

        if (theme != null) {
            int id = context.getResources().getIdentifier(prefix + "_" + theme, "string", context.getPackageName());
            if (id != 0) {
                String fontName = context.getString(id);
                if (fontName != null && fontName.length() > 0) {
                    typeface = getFont(context, fontName);
                    if (typeface != null) {
                        return typeface;
                    }
                }
            }

        }

        if (prefix != null) {
            int id = context.getResources().getIdentifier(prefix, "string", context.getPackageName());
            if (id != 0) {
                String fontName = context.getString(id);
                if (fontName != null && fontName.length() > 0) {
                    typeface = getFont(context, fontName);
                    if (typeface != null) {
                        return typeface;
                    }
                }
            }

        }
        return null;
    }

    private static Typeface getFont(Context context, String fontName) {
        // Looks in the cache first, then fonts/<name>.ttf, then fonts/<name>.otf in the assets;
        // "Roboto" tries fonts/Roboto.ttf first. Only a loaded typeface is cached, and null is
        // returned after both attempts fail.
        Typeface typeface = fontCacheByName.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            } catch (Throwable e) {
                // Ignore
            }
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");
                } catch (Throwable ignored) {
                    // Ignore
                }
                if (typeface == null) {
                    Log.e(LOG, LOG_PREFIX + "Font '" + fontName + "' not found or unable to load");
                    return null;
                }
            }
            fontCacheByName.put(fontName, typeface);
        }

        return typeface;
    }


    public void launchCameraAnimation() {
        // Does nothing when there is no camera context or target.
        VMECameraContext cameraContext = mapView.getCameraContext();
        if(cameraContext != null && cameraContext.getTarget() != null) {
            // Adds a place with the id "camera_position" at the current camera target and
            // altitude. The camera then animates to it with heading 240, floor view mode and an
            // altitude range of 200..200.
            VMEPosition pos = new VMEPosition(cameraContext.getTarget().getLatitude(), cameraContext.getTarget().getLongitude(), cameraContext.getAltitude());
            JSONObject data = null;
            try {
                data = new JSONObject();
                data.put("name", "camera_position");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Uri uri = Uri.EMPTY;
            mapView.addPlace("camera_position", uri, data, pos);

            VMECameraUpdate update = new VMECameraUpdateBuilder()
                    .setTargets(Collections.singletonList("camera_position"))
                    .setHeading(VMECameraHeading.newHeading((float)240))
                    .setViewMode(VMEViewMode.FLOOR)
                    .setDistanceRange(VMECameraDistanceRange.newAltitudeRange(200, 200))
                    .build();
            mapView.animateCamera(update, 1, null);

        }
    }

    public void setAltitudesMap(List<AltitudeMap> altitudesMap) {
        // Used by every later findVMELocation call; null turns the floor mapping off.
        this.altitudesMap = altitudesMap;
    }

    public void setHideSelectorView(boolean hideSelectorView) {
        this.hideSelectorView = hideSelectorView;
    }

    /**
     * The argument is a hide flag despite the method name: true hides the navigation header at the
     * next mapDidLoad.
     */
    public void setNavigationHeaderViewVisible(boolean hideNavigationHeaderView) {
        this.hideNavigationHeaderView = hideNavigationHeaderView;
    }

    public void setDisableClickWhenRouteRunning(boolean disableClickWhenRouteRunning) {
        // Read again on each place tap and each displayPlace call, so a change applies at once.
        this.disableClickWhenRouteRunning = disableClickWhenRouteRunning;
    }
}
