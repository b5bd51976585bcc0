/*
 * Relays tracking-mode changes broadcast on the state machine to a client listener. A
 * ListenerSignal supplies the map view and the listener, and each LocationTrackingModeStateSignal
 * after that is handed to the listener together with the map view. Mode changes that arrive before
 * any ListenerSignal are dropped, not queued.
 */
package com.renlevex.visiomoveessential.internal.render;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.internal.signal.ListenerSignal;
import com.renlevex.visiomoveessential.internal.signal.LocationTrackingModeStateSignal;
import com.renlevex.visiomoveessential.listeners.VMELocationTrackingModeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>
 * This class forwards the location tracking mode updates to the
 * client's location tracking mode listener.
 */
@Component
public class LocationTrackingModeMediator extends VgAfComponent {

    /**
     * Null until a ListenerSignal binds it; each later ListenerSignal overwrites both fields, so
     * one carrying a null listener stops forwarding.
     */
    private VMELocationTrackingModeListener listener;
    private VMEMapView mapView;

    public LocationTrackingModeMediator(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    @SignalHandler(signal = LocationTrackingModeStateSignal.class)
    public class TrackingModeSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            dispatchTrackingMode((LocationTrackingModeStateSignal) signal);
        }

        public void dispatchTrackingMode(LocationTrackingModeStateSignal signal) {
            // Guards the window before registration; the map view passed along is whatever the
            // last ListenerSignal carried.
            if (listener != null) {
                listener.mapDidUpdateLocationTrackingMode(mapView, signal.locationTrackingMode);
            }
        }

    }

    @SignalHandler(signal = ListenerSignal.class)
    public class ListenerSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            bindListener((ListenerSignal) signal);
        }

        public void bindListener(ListenerSignal signal) {
            // Both fields are replaced together, so the listener always receives the map view it
            // was registered with.
            mapView = signal.mapView;
            listener = signal.listener;
        }
    }
}
