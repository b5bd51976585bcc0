/*
 * Forwards two kinds of state-machine broadcasts to one client map listener: tap gestures from
 * MapTapGestureSignal and scene updates from ExploreSignal, each paired with the map view. The
 * listener and the map view come from a MapListenerSignal. Both kinds of event are silently
 * dropped while no listener is bound.
 */
package com.renlevex.visiomoveessential.internal.render;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.internal.signal.ExploreSignal;
import com.renlevex.visiomoveessential.internal.signal.MapListenerSignal;
import com.renlevex.visiomoveessential.internal.signal.MapTapGestureSignal;
import com.renlevex.visiomoveessential.listeners.VMEMapListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hidden
 * Component used to forward the map tap gestures and scene updates to the
 * client's map listener.
 */
@Component
public class MapListenerMediator extends VgAfComponent {
    /**
     * Replaced wholesale by each MapListenerSignal; a signal carrying a null listener turns off
     * both tap and scene forwarding.
     */
    private VMEMapListener listener;
    private VMEMapView mapView;

    public MapListenerMediator(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    @SignalHandler(signal = MapTapGestureSignal.class)
    public class TapSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            dispatchTap((MapTapGestureSignal) signal);
        }

        public void dispatchTap(MapTapGestureSignal signal) {
            // The position is null when TouchDispatcher could not project the press onto the
            // scene, so the listener is also called for taps that hit no map position.
            if (listener != null)
                listener.mapDidReceiveTapGesture(mapView, signal.position);
        }

    }

    @SignalHandler(signal = ExploreSignal.class)
    public class SceneUpdateSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            dispatchSceneUpdate((ExploreSignal) signal);
        }

        public void dispatchSceneUpdate(ExploreSignal exploreSignal) {
            if (listener != null) {
                // The scene context and update info are passed on from the ExploreSignal
                // unchanged.
                listener.mapSceneDidUpdate(mapView, exploreSignal.sceneContext, exploreSignal.sceneUpdateInfo);
            }
        }
    }

    @SignalHandler(signal = MapListenerSignal.class)
    public class RegistrationSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            bindMapListener((MapListenerSignal) signal);
        }

        public void bindMapListener(MapListenerSignal signal) {
            mapView = signal.mapView;
            listener = signal.listener;
        }

    }
}
