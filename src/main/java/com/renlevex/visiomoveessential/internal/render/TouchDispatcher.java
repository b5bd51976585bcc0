/*
 * Turns touches on the map's frame layout into map events. A press is scaled to view-relative
 * coordinates, projected onto the scene through the map view's event queue and broadcast as a
 * MapTapGestureSignal, while each move broadcasts a MapDragGestureSignal. The helpers it needs
 * arrive through separate broadcasts: the position resolver, the place data, the floor names, the
 * views and the current scene context, each stored by its own handler. Every touch is then handed
 * on to the MapSurfaceView so the map's own gesture handling still runs.
 */
package com.renlevex.visiomoveessential.internal.render;

import android.view.MotionEvent;
import android.view.View;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgPOIDescriptor;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.libVisioMove.VgSRSConstRefPtr;
import com.renlevex.visiomoveessential.internal.bundle.FloorNameProvider;
import com.renlevex.visiomoveessential.internal.signal.ExploreSignal;
import com.renlevex.visiomoveessential.internal.signal.MapDragGestureSignal;
import com.renlevex.visiomoveessential.internal.signal.MapLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.MapTapGestureSignal;
import com.renlevex.visiomoveessential.internal.signal.ParametersLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PlaceDataLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PositionUtilsReadySignal;
import com.renlevex.visiomoveessential.internal.utils.PlaceDataList;
import com.renlevex.visiomoveessential.internal.utils.PositionResolver;
import com.renlevex.visiomoveessential.internal.views.MapSurfaceView;
import com.renlevex.visiomoveessential.models.VMEPosition;
import com.renlevex.visiomoveessential.models.VMESceneContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>This class handles the map touch on the MapSurfaceView and dispatches an event according to the pressed
 * position.</p>
 */
@Component
public class TouchDispatcher extends VgAfComponent {
    private PositionResolver geometry;
    private PlaceDataList poiResolver;
    private FloorNameProvider positionSelector;
    private MapSurfaceView touchHandler;
    /**
     * Set only by ExploreSignal; resolveTapPosition reads its building ID whenever a press
     * projects onto the scene, so it relies on an ExploreSignal having arrived first.
     */
    private VMESceneContext sceneContext = null;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Dividing by the view's width and height gives fractions of the view: a press
                    // at x=540 on a view spanning 0 to 1080 gives relativeX 0.5.
                    double relativeX = event.getX() / (view.getRight() - view.getLeft());
                    double relativeY = event.getY() / (view.getBottom() - view.getTop());
                    dispatchTouch(relativeX, relativeY);
                    break;
                }
                // Fires for every move event of a drag, so one drag can broadcast many drag
                // signals; moves never produce a tap.
                case MotionEvent.ACTION_MOVE: {
                    MapDragGestureSignal mapDragGestureSignal = new MapDragGestureSignal();
                    mStateMachine.sendBroadcast(mapDragGestureSignal);
                    break;
                }
            }

            // The surface view receives every event as if it had been touched directly; with no
            // surface yet this returns false, leaving the event unconsumed.
            return touchHandler != null && touchHandler.onTouch(touchHandler, event);
        }
    };

    public TouchDispatcher(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    private void dispatchTouch(final double relativeX, final double relativeY) {
        queueTouch(relativeX, relativeY);
    }

    /**
     * <p>Adds the touchListener to the view.</p>
     */
    private void attachTouchListener(View view) {
        view.setOnTouchListener(touchListener);
    }

    /**
     * <p>Post the pressed point event to map rendering thread through
     * mapView.</p>
     */
    private void queueTouch(final double relativeX, final double relativeY) {
        // Before MapLoadedSignal supplies the surface, a press is dropped and no tap signal is
        // sent at all.
        if (touchHandler == null) return;

        touchHandler.runOrQueueEvent(new Runnable() {
            public void run() {
                resolveTapPosition(relativeX, relativeY);
            }
        });
    }

    private void resolveTapPosition(double relativeX, double relativeY) {
        VgPosition halfPressedPosition = new VgPosition();
        VMEPosition vmePosition = null;
        if (geometry.screenToPosition(relativeX, relativeY, halfPressedPosition)) {
            // Without a known floor name the fixed literal is used; it is replaced below only when
            // the press lands inside the current building's outline.
            String floorName = positionSelector.hasFloorName() ? positionSelector.floorName : "'";
            VgPOIDescriptor poiDescriptor = poiResolver.getPOIDescriptor(sceneContext.getBuildingID());
            // The building's descriptor is looked up by the scene's building ID, and a null
            // descriptor keeps the default floor name.
            if (poiDescriptor != null && geometry.isInsidePolygon(halfPressedPosition, poiDescriptor.getMBoundingPositions())) {
                floorName = positionSelector.getFloorName(sceneContext);
            }
            vmePosition = geometry.toVMEPosition(halfPressedPosition, floorName);
        }
        // The signal is broadcast even when projection fails, carrying a null position, so
        // listeners see every press.
        MapTapGestureSignal signal = new MapTapGestureSignal(vmePosition);
        mStateMachine.sendBroadcast(signal);
        // Clears the temporary position's SRS reference once the signal is built, as
        // ManipulatorBoundsController also does for its temporary VgPosition objects.
        halfPressedPosition.setMSRS(VgSRSConstRefPtr.getNull());
    }

    @SignalHandler(signal = PositionUtilsReadySignal.class)
    public class DispatchSignalHandler extends VgAfSignalHandler {

        @Override
        public void handleSignal(Object signal) {
            storeParameters((PositionUtilsReadySignal) signal);
        }

        /**
         * Each of these handlers only replaces one field, so a repeated signal overwrites the
         * earlier value.
         */
        public void storeParameters(PositionUtilsReadySignal signal) {
            geometry = signal.positionResolver;
        }
    }

    @SignalHandler(signal = PlaceDataLoadedSignal.class)
    public class ListenerSignalHandler extends VgAfSignalHandler {

        @Override
        public void handleSignal(Object signal) {
            storeUtils((PlaceDataLoadedSignal) signal);
        }

        public void storeUtils(PlaceDataLoadedSignal signal) {
            poiResolver = signal.placeDataList;
        }
    }

    @SignalHandler(signal = ParametersLoadedSignal.class)
    public class ListenerSignalHandlerParameters extends VgAfSignalHandler {

        @Override
        public void handleSignal(Object signal) {
            storeRoute((ParametersLoadedSignal) signal);
        }

        public void storeRoute(ParametersLoadedSignal signal) {
            positionSelector = signal.floorNames;
        }

    }

    @SignalHandler(signal = MapLoadedSignal.class)
    public class TouchSignalHandlerMapView extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            attachView((MapLoadedSignal) signal);
        }

        public void attachView(MapLoadedSignal signal) {
            // The touch listener goes on the frame layout, while events are forwarded to the map
            // view stored next.
            attachTouchListener(signal.frameLayout);
            touchHandler = signal.mapView;
        }
    }

    @SignalHandler(signal = ExploreSignal.class)
    public class ExploreSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            storeScene((ExploreSignal) signal);
        }

        public void storeScene(ExploreSignal signal) {
            sceneContext = signal.sceneContext;
        }
    }
}
