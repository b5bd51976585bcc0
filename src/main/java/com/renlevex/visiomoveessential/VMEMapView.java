/*
 * Ties the engine surface to a small state machine: the constructor builds the machine from
 * MACHINE with the COMPONENTS and SIGNALS tables, registers handlers for taps and camera changes,
 * and starts it. loadMap reads a bundle asynchronously, then open builds the place list and
 * position resolver, broadcasts the loaded signals in a fixed order, frames the venue and shows
 * the default floor. The place, camera and route methods read places and positionResolver, which
 * stay null until open has read a layout. Route requests are answered later, on the view's message
 * loop.
 */
package com.renlevex.visiomoveessential;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.renlevex.abaf.api.AbstractComponent;
import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.abaf.runtime.VgAfStateSignal;
import com.renlevex.abaf.runtime.exceptions.VgAfException;
import com.renlevex.libVisioMove.VgIViewPoint;
import com.renlevex.libVisioMove.VgPOIDescriptor;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.visiomoveessential.callbacks.VMEAnimationCallback;
import com.renlevex.visiomoveessential.callbacks.VMEComputeRouteCallback;
import com.renlevex.visiomoveessential.enums.VMEAnchorMode;
import com.renlevex.visiomoveessential.enums.VMEFloorTransitionType;
import com.renlevex.visiomoveessential.enums.VMEManeuverType;
import com.renlevex.visiomoveessential.enums.VMEViewMode;
import com.renlevex.visiomoveessential.internal.bundle.AssetBundle;
import com.renlevex.visiomoveessential.internal.bundle.BundleManifest;
import com.renlevex.visiomoveessential.internal.bundle.CacheBundle;
import com.renlevex.visiomoveessential.internal.bundle.FloorNameProvider;
import com.renlevex.visiomoveessential.internal.bundle.HeadingValue;
import com.renlevex.visiomoveessential.internal.bundle.InstructionParameters;
import com.renlevex.visiomoveessential.internal.bundle.MinMaxDistanceRange;
import com.renlevex.visiomoveessential.internal.bundle.PitchValue;
import com.renlevex.visiomoveessential.internal.bundle.PlaceIdHeading;
import com.renlevex.visiomoveessential.internal.mapbundle.MapBundle;
import com.renlevex.visiomoveessential.internal.render.IconFactory;
import com.renlevex.visiomoveessential.internal.render.LocationTrackingModeMediator;
import com.renlevex.visiomoveessential.internal.render.ManipulatorBoundsController;
import com.renlevex.visiomoveessential.internal.render.MapListenerMediator;
import com.renlevex.visiomoveessential.internal.render.OverlayManager;
import com.renlevex.visiomoveessential.internal.render.TouchDispatcher;
import com.renlevex.visiomoveessential.internal.signal.CameraChangedEvent;
import com.renlevex.visiomoveessential.internal.signal.ExploreSignal;
import com.renlevex.visiomoveessential.internal.signal.MapListenerSignal;
import com.renlevex.visiomoveessential.internal.signal.MapLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.MapTapGestureSignal;
import com.renlevex.visiomoveessential.internal.signal.ParametersLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PlaceDataLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PositionUtilsReadySignal;
import com.renlevex.visiomoveessential.internal.signal.ResetSignal;
import com.renlevex.visiomoveessential.internal.utils.FileUtils;
import com.renlevex.visiomoveessential.internal.utils.PlaceDataList;
import com.renlevex.visiomoveessential.internal.utils.PlaceDataSource;
import com.renlevex.visiomoveessential.internal.utils.PositionResolver;
import com.renlevex.visiomoveessential.internal.views.MapSurfaceView;
import com.renlevex.visiomoveessential.listeners.VMELifeCycleListener;
import com.renlevex.visiomoveessential.listeners.VMEMapListener;
import com.renlevex.visiomoveessential.listeners.VMEPlaceListener;
import com.renlevex.visiomoveessential.models.VMECameraContext;
import com.renlevex.visiomoveessential.models.VMECameraUpdate;
import com.renlevex.visiomoveessential.models.VMELocation;
import com.renlevex.visiomoveessential.models.VMEPosition;
import com.renlevex.visiomoveessential.models.VMERouteRequest;
import com.renlevex.visiomoveessential.models.VMERouteResult;
import com.renlevex.visiomoveessential.models.VMESceneContext;
import com.renlevex.visiomoveessential.models.VMESceneUpdate;
import com.renlevex.visiomoveessential.models.VMESegment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map view. It loads a map bundle, shows its venue through the engine surface and the
 * components of its state machine (touch, camera bounds, listeners, overlays), keeps the places'
 * colours and data, moves the camera and the scene, and computes routes over the venue: straight
 * walks on a floor, and stairs or lifts between floors.
 */
public class VMEMapView extends FrameLayout {
    private static final String TAG = "VisioMoveEssential";
    /** Walking speeds in metres per second; accessible routes are walked slower. */
    private static final double WALK_SPEED = 1.2;
    /**
     * Example: a 60 m route takes 50 s at the walking speed and 75 s at the accessible one.
     */
    private static final double ACCESSIBLE_SPEED = 0.8;
    /** The smallest stretch of ground, in metres, that the camera frames. */
    private static final double MIN_FRAMED = 20;

    /**
     * Six components keyed by id, each naming a COMPONENTS key, and two transitions: MapLoaded
     * takes unknown to loadMap, then PlaceDataLoaded takes loadMap to map. The id "overlays" is
     * also looked up by the overlay methods, so it must keep that name.
     */
    private static final String MACHINE = "{\"components\":["
            + "{\"id\":\"touch\",\"class\":\"VMEMapInteractionDispatcher\"},"
            + "{\"id\":\"manipulator\",\"class\":\"VMEManipulator\"},"
            + "{\"id\":\"mapListener\",\"class\":\"VMEMapListenerMediator\"},"
            + "{\"id\":\"trackingModeListener\",\"class\":\"VMELocationTrackingModeListenerMediator\"},"
            + "{\"id\":\"overlays\",\"class\":\"VMEOverlayViewManager\"},"
            + "{\"id\":\"resources\",\"class\":\"VMEResourceManager\"}],"
            + "\"machine\":{\"initialState\":\"unknown\",\"transitions\":{"
            + "\"unknown\":[{\"signal\":\"MapLoaded\",\"newState\":\"loadMap\"}],"
            + "\"loadMap\":[{\"signal\":\"PlaceDataLoaded\",\"newState\":\"map\"}]}}}";
    /**
     * Each class key used in MACHINE needs an entry here.
     */
    private static final HashMap<String, Class<? extends AbstractComponent>> COMPONENTS = new HashMap<>();
    private static final HashMap<String, Class<? extends AbstractSignal>> SIGNALS = new HashMap<>();

    static {
        COMPONENTS.put("VMEMapInteractionDispatcher", TouchDispatcher.class);
        COMPONENTS.put("VMEManipulator", ManipulatorBoundsController.class);
        COMPONENTS.put("VMEMapListenerMediator", MapListenerMediator.class);
        COMPONENTS.put("VMELocationTrackingModeListenerMediator", LocationTrackingModeMediator.class);
        COMPONENTS.put("VMEOverlayViewManager", OverlayManager.class);
        COMPONENTS.put("VMEResourceManager", IconFactory.class);
        for (Class<? extends AbstractSignal> signal : Arrays.asList(MapLoadedSignal.class, PlaceDataLoadedSignal.class,
                ExploreSignal.class, MapTapGestureSignal.class, VgAfStateSignal.class)) {
            // Names come from each class's Signal annotation; a listed class without it makes
            // name() throw here, in the static initialiser, so the class fails to load.
            // VgAfStateSignal, for instance, is registered as "State".
            SIGNALS.put(signal.getAnnotation(Signal.class).name(), signal);
        }
    }

    private final VgAfStateMachine stateMachine;
    private final MapSurfaceView surface;
    /**
     * Both listeners are null until set, and each use checks for null.
     */
    private VMEPlaceListener placeListener;
    private VMELifeCycleListener lifeCycleListener;

    /**
     * The cache folder and the saved manifest are keyed by this hash, or by the map path when no
     * hash is set.
     */
    private String mapHash;
    private String mapPath;
    /**
     * Passed to both bundle kinds when loadMap opens them.
     */
    private int mapSecretCode;
    private boolean promptUserToDownloadMap;
    private boolean selectorViewVisible = true;
    private boolean navigationHeaderViewVisible = true;

    /**
     * Null until open has read a layout; a later load that fails to read its layout keeps the
     * earlier list.
     */
    private PlaceDataList places;
    private PositionResolver positionResolver;
    /**
     * The floor last shown by showScene; animateCamera compares targets against it to decide
     * whether to change floor.
     */
    private VMESceneContext scene = new VMESceneContext();
    /**
     * Replaced by the CameraChangedEvent handler each time the machine sends one.
     */
    private VMECameraContext cameraContext;
    private VMELocation location;
    private final Map<String, Integer> placeColors = new HashMap<>();
    /**
     * Kept across map loads, so data set before loadMap is there; open passes this map to
     * PlaceDataSource.
     */
    private final Map<String, JSONObject> placeData = new HashMap<>();
    /**
     * Empty until setExcludedAttributes; walk skips any connector carrying one of these
     * attributes.
     */
    private List<String> excludedAttributes = Collections.emptyList();
    /**
     * A zero-size view with the vme_routeView id that is present while a route is shown;
     * computeRoute replaces it and setFocusOnMap removes it.
     */
    private View routeView;

    public VMEMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The machine gets the application context rather than the view's; invalid MACHINE
            // JSON or a failed registration becomes an IllegalStateException and ends
            // construction.
            stateMachine = new VgAfStateMachine(context.getApplicationContext(), COMPONENTS, SIGNALS, EventTypes.eventTypes,
                    VMEMapView.class, new JSONObject(MACHINE));
            stateMachine.registerReceiver(new VgAfSignalHandler() {
                @Override
                public void handleSignal(Object signal) {
                    // A tap selects the place under it; the cast relies on this handler being
                    // registered only for MapTapGestureSignal.
                    selectPlace(((MapTapGestureSignal) signal).position);
                }
            }, MapTapGestureSignal.class);
            stateMachine.registerReceiver(new VgAfSignalHandler() {
                @Override
                public void handleSignal(Object signal) {
                    // Keeps the latest camera for getCameraContext.
                    cameraContext = ((CameraChangedEvent) signal).cameraContext;
                }
            }, CameraChangedEvent.class);
        } catch (JSONException | VgAfException e) {
            throw new IllegalStateException(e);
        }
        surface = new MapSurfaceView(context, null);
        surface.setStateMachine(stateMachine);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Started last, once both handlers are registered and the surface has the machine and is
        // attached.
        stateMachine.startMachine();
    }

    public static String getVersion() {
        return "2.0.0";
    }

    public static String getMinDataSDKVersion() {
        return "2.0";
    }

    // region Listeners

    public void setMapListener(VMEMapListener listener) {
        // The listener goes to the machine in a broadcast; unlike the place and life-cycle
        // listeners it is not stored on the view.
        stateMachine.sendBroadcast(new MapListenerSignal(this, listener));
    }

    public void setPlaceListener(VMEPlaceListener listener) {
        placeListener = listener;
    }

    public void setLifeCycleListener(VMELifeCycleListener listener) {
        lifeCycleListener = listener;
    }

    // region Map loading

    public void setMapHash(String hash) {
        mapHash = hash;
    }

    public String getMapHash() {
        return mapHash;
    }

    /** A bundle in the app's assets, as "asset://path/name.zip". */
    public void setMapPath(String path) {
        mapPath = path;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapSecretCode(int code) {
        mapSecretCode = code;
    }

    /** Maps are not downloaded here, so there is never a download to ask about. */
    public void setPromptUserToDownloadMap(boolean prompt) {
        promptUserToDownloadMap = prompt;
    }

    public void setSelectorViewVisible(boolean visible) {
        selectorViewVisible = visible;
    }

    public void setNavigationHeaderViewVisible(boolean visible) {
        navigationHeaderViewVisible = visible;
    }

    /**
     * Loads the bundle of the map path into a cache folder (filesDir/vme/&lt;hash&gt;), or the one
     * cached for the hash by an earlier load. There is no map server to download from.
     */
    public void loadMap() {
        // The hash names the cache when set, else the path does; with neither set the id is the
        // string "null".
        final String mapId = mapHash != null ? mapHash : String.valueOf(mapPath);
        String cachePath = new File(getContext().getFilesDir(), "vme/" + mapId).getPath();
        MapBundle bundle;
        // An asset path always wins and is unpacked into the cache; without one, a manifest saved
        // for this id with a non-empty layout path lets the cache be reused; otherwise only an
        // error is logged.
        if (mapPath != null) {
            bundle = new AssetBundle(getContext(), mapPath, cachePath, mapSecretCode);
        } else if (!BundleManifest.loadFromPreferences(getContext(), mapId).getLayoutPath().isEmpty()) {
            bundle = new CacheBundle(cachePath, mapSecretCode, mapId);
        } else {
            Log.e(TAG, getContext().getString(R.string.VME_BundleUpdater_NoHashNoAsset));
            return;
        }
        bundle.loadAsync((loaded, error) -> {
            // A non-empty error ends the load with a log line, before any signal is sent.
            if (!error.isEmpty()) {
                Log.e(TAG, "Unable to load map " + mapId + ": " + error);
                return;
            }
            loaded.prepareMapManifest((prepared, success, manifestError) -> {
                if (!success) {
                    Log.e(TAG, "Unable to load map " + mapId + ": " + manifestError);
                    return;
                }
                // The manifest is saved under the id only once it is prepared, which is what lets
                // a later loadMap with no path find the cache.
                prepared.getManifest().saveToPreferences(getContext(), mapId);
                open(prepared);
            });
        });
    }

    private void open(MapBundle bundle) {
        BundleManifest manifest = bundle.getManifest();
        try {
            // Invalid layout JSON stops here, before anything is broadcast, so the machine stays
            // in its state.
            places = new PlaceDataList(new JSONObject(FileUtils.readFile(manifest.getLayoutPath())));
        } catch (JSONException e) {
            Log.e(TAG, "Unable to read the venue layout of " + bundle.getBundlePath(), e);
            return;
        }
        positionResolver = new PositionResolver(surface.getApplication(), this, places);
        Map<String, String> names = new HashMap<>();
        // Floor names come from the default language's names.json; invalid JSON there gives an
        // empty object, so there are no names.
        JSONObject jnames = readJson(manifest.getLocalizedPath() + "/" + bundle.getDescriptor().getDefaultLanguage() + "/names.json");
        for (Iterator<String> keys = jnames.keys(); keys.hasNext(); ) {
            String key = keys.next();
            names.put(key, jnames.optString(key));
        }
        // The order matters to the machine: MapLoaded moves it from unknown to loadMap and
        // PlaceDataLoaded, sent after, moves it to map; in unknown, PlaceDataLoaded matches no
        // transition.
        stateMachine.sendBroadcast(new MapLoadedSignal(surface, this));
        stateMachine.sendBroadcast(new PositionUtilsReadySignal(positionResolver));
        stateMachine.sendBroadcast(new ParametersLoadedSignal(new InstructionParameters(readJson(manifest.getParamsPath())),
                new FloorNameProvider(null, names)));
        stateMachine.sendBroadcast(new PlaceDataLoadedSignal(new PlaceDataSource(placeData), null, places));
        stateMachine.sendBroadcast(new ResetSignal());

        // The engine callback comes before framing and the loaded callback after it, and the
        // default floor is shown last.
        if (lifeCycleListener != null) {
            lifeCycleListener.mapDidInitializeEngine(this);
        }
        frameVenue();
        if (lifeCycleListener != null) {
            lifeCycleListener.mapDidLoad(this);
        }
        showScene(places.getScene(places.getDefaultFloor()), VMEViewMode.FLOOR);
    }

    /** Frames the map's limits (else its default floor's building) from the north, and renders it. */
    private void frameVenue() {
        String floorId = places.getDefaultFloor();
        List<VMEPosition> limits = outline("limits", places.getScene(floorId));
        // Uses the "limits" outline on the default floor, else that floor's building outline, with
        // no paddings.
        frame(limits.isEmpty() ? outline(places.getScene(floorId).getBuildingID(), scene) : limits, 0, 0, 0, 0);
        surface.getApplication().editEngine().editCamera().getViewpoint().setMHeading(0);
        // The camera was changed on the engine directly, so a render is requested to show it.
        surface.requestRender();
    }

    /** A map loaded before the first layout (from the cache) is framed again for the view's size. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // oldWidth is 0 only on the first layout; if open ran before it, frame used a 1 by 1 size,
        // so the venue is framed again with the real size.
        if (oldWidth == 0 && places != null) {
            frameVenue();
        }
    }

    /**
     * Invalid JSON gives an empty object instead of an exception, so callers never get null.
     */
    private static JSONObject readJson(String path) {
        try {
            return new JSONObject(FileUtils.readFile(path));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // region Location

    /** The location on the floor under it whose altitude is nearest. */
    public VMELocation createLocationFromLocation(Location location) {
        // Null for a null location or before a map is loaded.
        if (location == null || places == null) {
            return null;
        }
        VMESceneContext at = places.getScene(location.getLatitude(), location.getLongitude(), location.getAltitude(), positionResolver);
        // Bearing and accuracy are taken from the Android location unchanged.
        return new VMELocation(new VMEPosition(location.getLatitude(), location.getLongitude(), location.getAltitude(), at),
                location.getBearing(), location.getAccuracy());
    }

    /** The user's location; null when it is unknown. */
    public void updateLocation(VMELocation location) {
        this.location = location;
    }

    // region Places

    public void setPlaceData(String placeId, JSONObject data) {
        // Replaces any data the place had; updatePlaceData merges instead.
        placeData.put(placeId, data);
    }

    /** Merges {"places": {id: {key: value}}} into the places' data. */
    public void updatePlaceData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when "places" or one place's entry is missing or not
        // an object; places merged before that stay merged.
        JSONObject jplaces = data.getJSONObject("places");
        for (Iterator<String> ids = jplaces.keys(); ids.hasNext(); ) {
            String id = ids.next();
            // Keys are merged one by one into the stored object: a key in the update overwrites
            // the same key, others stay. Example: {"a":1,"b":2} updated with {"b":3} becomes
            // {"a":1,"b":3}.
            JSONObject current = placeData.containsKey(id) ? placeData.get(id) : new JSONObject();
            JSONObject update = jplaces.getJSONObject(id);
            for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                String key = keys.next();
                current.put(key, update.get(key));
            }
            placeData.put(id, current);
        }
    }

    public JSONObject getPlaceData(String placeId) {
        return placeData.get(placeId);
    }

    public void setPlaceColor(Map<String, Integer> colors) {
        // Adds to or overwrites colours already set; places not in the map keep theirs.
        placeColors.putAll(colors);
    }

    public void setPlaceColor(String placeId, int color) {
        placeColors.put(placeId, color);
    }

    /** Back to the map's own colour. */
    public void resetPlaceColor(String placeId) {
        placeColors.remove(placeId);
    }

    /** The colour given to a place, or null when it has the map's own. */
    public Integer getPlaceColor(String placeId) {
        return placeColors.get(placeId);
    }

    /** A place added at a position, with its data. */
    public void addPlace(String placeId, Uri icon, JSONObject data, VMEPosition position) {
        try {
            // The place joins the layout list with its id, floor and a [latitude, longitude,
            // altitude] array, and its data replaces any earlier data; this needs a loaded map.
            places.places.put(placeId, new JSONObject().put("id", placeId).put("floor", position.getScene().getFloorID())
                    .put("position", new JSONArray().put(position.getLatitude()).put(position.getLongitude()).put(position.getAltitude())));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        placeData.put(placeId, data);
    }

    private void selectPlace(VMEPosition position) {
        // Without a listener there is no one to tell, so the search is skipped.
        if (position == null || placeListener == null) {
            return;
        }
        // The tap is tested at altitude 0 and only against places on the tapped floor; the first
        // place in the map's iteration order whose outline contains it is reported, and a tap
        // outside every place reports nothing.
        VgPosition point = new VgPosition(position.getLatitude(), position.getLongitude(), 0);
        for (Map.Entry<String, JSONObject> place : places.places.entrySet()) {
            VgPOIDescriptor descriptor = places.getPOIDescriptor(place.getKey());
            if (descriptor != null && place.getValue().optString("floor").equals(position.getScene().getFloorID())
                    && positionResolver.isInsidePolygon(point, descriptor.getMBoundingPositions())) {
                placeListener.mapDidSelectPlace(this, place.getKey(), position);
                return;
            }
        }
    }

    // region Overlays

    public void addOverlayView(String overlayId, View view, String placeId) {
        // An unknown place id adds nothing.
        VMEPosition position = places.getPlacePosition(placeId);
        if (position != null) {
            addOverlayView(overlayId, view, position);
        }
    }

    /**
     * Anchored bottom-centre at the position, through the component with id "overlays" in MACHINE;
     * the cast relies on that id being built as OverlayManager.
     */
    public void addOverlayView(String overlayId, View view, VMEPosition position) {
        ((OverlayManager) stateMachine.getComponent("overlays")).addOverlay(overlayId, view, position, VMEAnchorMode.BOTTOM_CENTER);
    }

    public void removeOverlayView(String overlayId) {
        ((OverlayManager) stateMachine.getComponent("overlays")).removeOverlay(overlayId);
    }

    // region Camera and scene

    public void animateCamera(VMECameraUpdate update) {
        // An immediate move with no callback.
        animateCamera(update, 0, null);
    }

    /**
     * Frames the targets (place, floor or building ids, "outside" for the whole map,
     * "CAMERA_FOCAL_POINT" for the current target, kept at its distance, or VMEPositions) inside the
     * view less its paddings, then applies the heading (north for a place's, as the bundle gives
     * places none), pitch and altitude range. Targets on a floor show that floor. The move is
     * immediate; the callback is told on the next loop.
     */
    public void animateCamera(VMECameraUpdate update, float seconds, final VMEAnimationCallback callback) {
        // Before a map is loaded the update is dropped and the callback is not called.
        if (places == null) {
            return;
        }
        List<VMEPosition> targets = new ArrayList<>();
        // Each target becomes corner positions: a position as it is, "outside" the limits outline
        // on a fresh scene, a floor its building's outline on that floor, a place its outline or,
        // with none, its own position. "CAMERA_FOCAL_POINT" and unknown ids add nothing.
        for (Object target : update.getTargets()) {
            if (target instanceof VMEPosition) {
                targets.add((VMEPosition) target);
            } else if ("outside".equals(target)) {
                targets.addAll(outline("limits", new VMESceneContext()));
            } else if ("CAMERA_FOCAL_POINT".equals(target)) {
                continue;
            } else if (places.hasFloor((String) target)) {
                targets.addAll(outline(places.getScene((String) target).getBuildingID(), places.getScene((String) target)));
            } else if (places.getPlacePosition((String) target) != null) {
                List<VMEPosition> outline = outline((String) target, places.getPlacePosition((String) target).getScene());
                targets.addAll(outline.isEmpty() ? Collections.singletonList(places.getPlacePosition((String) target)) : outline);
            }
        }
        VgIViewPoint viewPoint = surface.getApplication().editEngine().editCamera().getViewpoint();
        // With no targets the camera stays in place and only the heading, pitch and altitude range
        // apply.
        if (!targets.isEmpty()) {
            frame(targets, update.getPaddingTop(), update.getPaddingBottom(), update.getPaddingLeft(), update.getPaddingRight());
            // The first target's scene decides the floor; the floor changes only when that scene
            // is not outside and differs from the one shown.
            VMESceneContext targetScene = targets.get(0).getScene();
            if (!targetScene.isOutside() && !targetScene.equals(scene)) {
                showScene(targetScene, VMEViewMode.FLOOR);
            }
        }
        // Any other heading type leaves the heading as it is.
        if (update.getHeading() instanceof HeadingValue) {
            viewPoint.setMHeading(((HeadingValue) update.getHeading()).getHeading());
        } else if (update.getHeading() instanceof PlaceIdHeading) {
            viewPoint.setMHeading(0);
        }
        if (update.getPitch() instanceof PitchValue) {
            viewPoint.setMPitch(((PitchValue) update.getPitch()).getPitch());
        }
        if (update.getDistanceRange() instanceof MinMaxDistanceRange) {
            MinMaxDistanceRange range = (MinMaxDistanceRange) update.getDistanceRange();
            // Clamps the current altitude into the range. Example: min 50, max 300 turns 400 into
            // 300 and 20 into 50.
            viewPoint.getMPosition().setMZOrAltitude(Math.max(range.getMin(), Math.min(range.getMax(), viewPoint.getMPosition().getMZOrAltitude())));
        }
        // The engine's camera was edited directly, so a render is requested to show it.
        surface.requestRender();
        if (callback != null) {
            post(callback::didFinish);
        }
    }

    /** The corners of an outline (of "limits", a building or a place), on a scene. */
    private List<VMEPosition> outline(String id, VMESceneContext on) {
        List<VMEPosition> corners = new ArrayList<>();
        VgPOIDescriptor descriptor = places.getPOIDescriptor(id);
        // An id with no descriptor gives an empty list.
        for (int i = 0; descriptor != null && i < descriptor.getMBoundingPositions().size(); i++) {
            VgPosition corner = descriptor.getMBoundingPositions().get(i);
            // Latitude comes from the Y-or-latitude field and longitude from X-or-longitude; each
            // corner is put at altitude 0.
            corners.add(new VMEPosition(corner.getMYOrLatitude(), corner.getMXOrLongitude(), 0, on));
        }
        return corners;
    }

    /**
     * Puts the camera over the positions' centre, high enough that their extent fills the view
     * less the paddings, and moved so that the centre shows in the middle of the padded area.
     */
    private void frame(List<VMEPosition> positions, int top, int bottom, int left, int right) {
        // The bounds start inverted so the first position sets all four.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (VMEPosition position : positions) {
            minLat = Math.min(minLat, position.getLatitude());
            maxLat = Math.max(maxLat, position.getLatitude());
            minLng = Math.min(minLng, position.getLongitude());
            maxLng = Math.max(maxLng, position.getLongitude());
        }
        double centreLat = (minLat + maxLat) / 2;
        double height = (maxLat - minLat) * PositionResolver.METRES_PER_DEGREE;
        // Longitude degrees are shrunk by the cosine of the middle latitude: at latitude 60 a
        // longitude span counts half the metres of the same latitude span.
        double width = (maxLng - minLng) * PositionResolver.METRES_PER_DEGREE * Math.cos(Math.toRadians(centreLat));
        // A view with no size yet counts as 1 by 1, so the ratios below stay finite.
        int viewWidth = Math.max(getWidth(), 1);
        int viewHeight = Math.max(getHeight(), 1);
        // The fraction of the view left after the paddings, at least one pixel. Example: width
        // 1000, left 100, right 300 leaves 0.6.
        double shownWidth = Math.max(1, viewWidth - left - right) / (double) viewWidth;
        double shownHeight = Math.max(1, viewHeight - top - bottom) / (double) viewHeight;
        // Ground width to show: the width over its shown fraction, or the height turned into a
        // width by the view's aspect and over its fraction, whichever is larger, never under
        // MIN_FRAMED. Example: 100 m wide at 0.6 gives about 167 m; 300 m high in a 1000 by 2000
        // view at fraction 1 gives 150 m, so 167 m is used.
        double ground = Math.max(MIN_FRAMED, Math.max(width / shownWidth, height * viewWidth / viewHeight / shownHeight));
        VgIViewPoint viewPoint = surface.getApplication().editEngine().editCamera().getViewpoint();
        // The altitude is that ground width over the ground width seen from altitude 1, so it
        // scales with the width.
        viewPoint.setMPosition(new VgPosition(centreLat, (minLng + maxLng) / 2, ground / PositionResolver.groundWidth(1)));
        // Only with a real size is the camera moved by half the difference of opposite paddings,
        // in pixels. Example: left 100, right 300 gives 100 px across; equal top and bottom give
        // none.
        if (getWidth() > 0) {
            VgPosition shifted = positionResolver.offsetOnScreen(viewPoint.getMPosition(), (right - left) / 2.0, (bottom - top) / 2.0);
            viewPoint.setMPosition(shifted);
        }
    }

    /** The camera of the last frame drawn; null before the first. */
    public VMECameraContext getCameraContext() {
        return cameraContext;
    }

    /** Shows a floor; an unknown floor is left alone. */
    public void animateScene(VMESceneUpdate update) {
        // Before a map is loaded the floor is also logged as unknown.
        if (places != null && places.hasFloor(update.getFloorId())) {
            showScene(places.getScene(update.getFloorId()), update.getViewMode());
        } else {
            Log.e(TAG, "Unknown floor " + update.getFloorId());
        }
    }

    private void showScene(VMESceneContext scene, VMEViewMode viewMode) {
        // Records the floor for animateCamera's comparison, then tells the machine's components.
        this.scene = scene;
        stateMachine.sendBroadcast(new ExploreSignal(scene, viewMode));
    }

    // region Routes

    public void setExcludedAttributes(List<String> attributes) {
        // Kept as given and read by each later walk.
        excludedAttributes = attributes;
    }

    /**
     * Computes, on the next loop, the shortest walk from the origin through each destination in
     * turn. A route that the callback accepts is shown until setFocusOnMap.
     */
    public void computeRoute(final VMERouteRequest request, final VMEComputeRouteCallback callback) {
        // The whole computation is posted, so computeRoute returns at once and both callbacks come
        // later on the view's message loop.
        post(() -> {
            if (places == null) {
                callback.computeRouteDidFail(this, request, "Map not loaded");
                return;
            }
            // The accessible flag picks the speed here and, in walk, which connectors may be used.
            double speed = request.isAccessible() ? ACCESSIBLE_SPEED : WALK_SPEED;
            List<VMESegment> segments = new ArrayList<>();
            double length = 0;
            try {
                // Legs are chained, each destination starting the next. Example: origin A and
                // destinations [B, C] give walk(A, B) then walk(B, C), with lengths added.
                VMEPosition from = endpoint(request.getOrigin());
                for (Object destination : request.getDestinations()) {
                    VMEPosition to = endpoint(destination);
                    for (VMESegment segment : walk(from, to, request.isAccessible(), speed)) {
                        segments.add(segment);
                        length += segment.getLength();
                    }
                    from = to;
                }
            } catch (IllegalArgumentException e) {
                callback.computeRouteDidFail(this, request, e.getMessage());
                return;
            }
            // Duration is total length over speed, e.g. 84 m at 1.2 m/s gives 70 s. A true return
            // shows the route: any earlier marker view is removed and a new zero-size one added.
            if (callback.computeRouteDidFinish(this, request, new VMERouteResult(request.getDestinations(), length / speed, length, segments))) {
                if (routeView != null) {
                    removeView(routeView);
                }
                routeView = new View(getContext());
                routeView.setId(R.id.vme_routeView);
                addView(routeView, new LayoutParams(0, 0));
            }
        });
    }

    private VMEPosition endpoint(Object endpoint) {
        // Anything but a position is looked up as a place id by its string form.
        VMEPosition position = endpoint instanceof VMEPosition ? (VMEPosition) endpoint : places.getPlacePosition(String.valueOf(endpoint));
        if (position == null) {
            throw new IllegalArgumentException("Place " + endpoint + " not found");
        }
        if (!places.hasFloor(position.getScene().getFloorID())) {
            throw new IllegalArgumentException(position + " is on no floor");
        }
        return position;
    }

    /**
     * The shortest walk between two positions (Dijkstra): straight on a floor, and between floors
     * through a place that connects them (its "connects" floors), climbing the floors' altitude
     * difference. Accessible routes skip connectors marked "accessible": false; connectors with an
     * excluded attribute are skipped.
     */
    private List<VMESegment> walk(VMEPosition from, VMEPosition to, boolean accessible, double speed) {
        // Node 0 is the origin and node 1 the destination, both with a null connector; each other
        // node carries its connector's id.
        List<VMEPosition> nodes = new ArrayList<>(Arrays.asList(from, to));
        List<String> connectorOf = new ArrayList<>(Arrays.asList(null, null));
        for (JSONObject place : places.places.values()) {
            JSONArray connects = place.optJSONArray("connects");
            // Places without a "connects" array are not connectors; accessible requests drop those
            // whose "accessible" is false, a missing flag counting as true.
            if (connects == null || (accessible && !place.optBoolean("accessible", true)) || hasExcludedAttribute(place)) {
                continue;
            }
            VMEPosition at = places.getPlacePosition(place.optString("id"));
            for (int i = 0; i < connects.length(); i++) {
                String floor = connects.optString(i);
                // One node per connected floor, at the connector's latitude and longitude and at
                // the floor's altitude. Example: a lift connecting floors 0 and 1 adds two nodes
                // with the same id, joined by the altitude difference.
                nodes.add(new VMEPosition(at.getLatitude(), at.getLongitude(), places.getFloorAltitude(floor), places.getScene(floor)));
                connectorOf.add(place.optString("id"));
            }
        }
        int n = nodes.size();
        double[] distance = new double[n];
        int[] previous = new int[n];
        boolean[] done = new boolean[n];
        Arrays.fill(distance, Double.POSITIVE_INFINITY);
        Arrays.fill(previous, -1);
        distance[0] = 0;
        // Dijkstra over the complete graph in O(n²): each round takes the nearest unfinished node
        // and relaxes every edge from it. With at least two nodes and n rounds, an unfinished node
        // is always found.
        for (int round = 0; round < n; round++) {
            int u = -1;
            for (int i = 0; i < n; i++) {
                if (!done[i] && (u == -1 || distance[i] < distance[u])) {
                    u = i;
                }
            }
            // All remaining nodes are unreachable, so further rounds would change nothing.
            if (Double.isInfinite(distance[u])) {
                break;
            }
            done[u] = true;
            for (int v = 0; v < n; v++) {
                double edge = edge(nodes.get(u), connectorOf.get(u), nodes.get(v), connectorOf.get(v));
                // An infinite edge adds infinity and never passes the strict test, so missing
                // edges need no special case.
                if (!done[v] && distance[u] + edge < distance[v]) {
                    distance[v] = distance[u] + edge;
                    previous[v] = u;
                }
            }
        }
        // Reached when no allowed connector links the two floors, or no path exists at all.
        if (Double.isInfinite(distance[1])) {
            throw new IllegalArgumentException("No way from " + from.getScene().getFloorID() + " to " + to.getScene().getFloorID());
        }
        List<VMESegment> segments = new ArrayList<>();
        // Follows previous links from node 1 back to node 0, inserting each segment at the front
        // so the list runs from origin to destination.
        for (int v = 1; previous[v] != -1; v = previous[v]) {
            VMEPosition a = nodes.get(previous[v]);
            VMEPosition b = nodes.get(v);
            double length = edge(a, connectorOf.get(previous[v]), b, connectorOf.get(v));
            // Only connector edges join different scenes, so these are the climbs; up or down
            // follows the altitudes and names the connector, while flat segments carry none.
            boolean climb = !a.getScene().equals(b.getScene());
            VMEManeuverType maneuver = !climb ? VMEManeuverType.STRAIGHT : b.getAltitude() > a.getAltitude() ? VMEManeuverType.GO_UP : VMEManeuverType.GO_DOWN;
            VMEFloorTransitionType transition = !climb ? VMEFloorTransitionType.NONE : maneuver == VMEManeuverType.GO_UP ? VMEFloorTransitionType.UP : VMEFloorTransitionType.DOWN;
            segments.add(0, new VMESegment(maneuver, transition, climb ? connectorOf.get(v) : null, length / speed, length,
                    Arrays.asList(a, b), "walk", Collections.<String>emptyList()));
        }
        return segments;
    }

    private boolean hasExcludedAttribute(JSONObject place) {
        JSONArray attributes = place.optJSONArray("attributes");
        // A place without an "attributes" array is never excluded.
        for (int i = 0; attributes != null && i < attributes.length(); i++) {
            if (excludedAttributes.contains(attributes.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two nodes: flat on one floor, vertical inside one connector, else no edge. */
    private static double edge(VMEPosition a, String connectorA, VMEPosition b, String connectorB) {
        // Same scene: flat distance, altitude ignored, with the east part scaled by the cosine of
        // the middle latitude.
        if (a.getScene().equals(b.getScene())) {
            double lat = Math.toRadians((a.getLatitude() + b.getLatitude()) / 2);
            double north = (b.getLatitude() - a.getLatitude()) * PositionResolver.METRES_PER_DEGREE;
            double east = (b.getLongitude() - a.getLongitude()) * PositionResolver.METRES_PER_DEGREE * Math.cos(lat);
            return Math.hypot(north, east);
        }
        // Different scenes join only between two nodes of one connector, by the altitude
        // difference; the origin and destination have no connector, so they never join across
        // floors directly.
        if (connectorA != null && connectorA.equals(connectorB)) {
            return Math.abs(b.getAltitude() - a.getAltitude());
        }
        return Double.POSITIVE_INFINITY;
    }

    /** Leaves the route and gives the focus back to the map. */
    public void setFocusOnMap() {
        // Removing the marker view ends the shown route; the life-cycle listener is told even when
        // no route was shown.
        if (routeView != null) {
            removeView(routeView);
            routeView = null;
        }
        if (lifeCycleListener != null) {
            lifeCycleListener.mapDidGainFocus(this);
        }
    }

    // region Life cycle

    public void onResume() {
        // Requests a frame so the map is drawn again on return.
        surface.requestRender();
    }

    public void onPause() {
    }

    public void dispose() {
        // Disposes the state machine built in the constructor; the surface and the view's maps are
        // left as they are.
        stateMachine.dispose();
    }
}
