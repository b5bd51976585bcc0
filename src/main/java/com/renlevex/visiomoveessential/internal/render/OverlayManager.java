/*
 * Keeps overlay views placed over the map by reacting to three signals: the map-loaded signal
 * supplies the frame layout, the position-utils signal supplies the resolver, and each camera
 * change re-places every overlay. Overlays are kept by id; adding one attaches the view to the
 * layout and registers a layout listener, so the view also re-places itself when its own bounds
 * change. Placing does nothing until the resolver is set and the container has a width.
 */
package com.renlevex.visiomoveessential.internal.render;

import android.view.View;
import android.widget.FrameLayout;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.visiomoveessential.enums.VMEAnchorMode;
import com.renlevex.visiomoveessential.internal.signal.CameraChangedEvent;
import com.renlevex.visiomoveessential.internal.signal.MapLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PositionUtilsReadySignal;
import com.renlevex.visiomoveessential.internal.utils.PositionResolver;
import com.renlevex.visiomoveessential.models.VMEPosition;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views shown over the map, by id, in the map's frame layout: each is pinned by its anchor (the
 * middle of its bottom edge, its centre, or the middle of its left or right edge) to where its
 * position shows, and follows the camera.
 */
@Component
public class OverlayManager extends VgAfComponent {
    /**
     * Set by the map-loaded signal and null until then; while it is null, addOverlay does not keep
     * the view.
     */
    private FrameLayout container;
    private PositionResolver positionResolver;
    /**
     * Overlays by id; each entry's view is a child of container and carries that entry as its
     * layout listener.
     */
    private final Map<String, Overlay> overlays = new HashMap<>();

    /**
     * Holds one overlay's view, position and anchor, and also serves as the listener on its view
     * so that the view is placed once it is measured.
     */
    private class Overlay implements View.OnLayoutChangeListener {
        final View view;
        final VMEPosition position;
        final VMEAnchorMode anchor;

        Overlay(View view, VMEPosition position, VMEAnchorMode anchor) {
            this.view = view;
            this.position = position;
            this.anchor = anchor;
        }

        void place() {
            // Skips placing while no resolver exists or while the container has zero width; a
            // later camera change or layout change calls this again.
            if (positionResolver == null || container.getWidth() == 0) {
                return;
            }
            // Index 0 and 1 of the projected point are used as the x and y translations.
            double[] point = positionResolver.positionToScreen(new VgPosition(position.getLatitude(), position.getLongitude(), 0));
            // Example with a 100 by 40 view projected to screen point (200, 300): CENTER_LEFT puts
            // the left edge at x 200, CENTER_RIGHT puts it at x 100, and the other anchors put it
            // at x 150.
            double dx = anchor == VMEAnchorMode.CENTER_LEFT ? 0 : anchor == VMEAnchorMode.CENTER_RIGHT ? -view.getWidth() : -view.getWidth() / 2.0;
            // BOTTOM_CENTER lifts the view by its full height (y 260 in that example), and every
            // other anchor lifts it by half its height (y 280).
            double dy = anchor == VMEAnchorMode.BOTTOM_CENTER ? -view.getHeight() : -view.getHeight() / 2.0;
            view.setTranslationX((float) (point[0] + dx));
            view.setTranslationY((float) (point[1] + dy));
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Re-places the view whenever its bounds change, because its width and height feed the
            // anchor offsets.
            place();
        }
    }

    public OverlayManager(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    /** An overlay of the same id is replaced. Overlays added before the map is loaded are dropped. */
    public void addOverlay(String id, View view, VMEPosition position, VMEAnchorMode anchor) {
        // Removing first keeps one entry per id and detaches any earlier view and its listener.
        removeOverlay(id);
        if (container == null) {
            return;
        }
        Overlay overlay = new Overlay(view, position, anchor);
        // The listener places the view after it is measured; placing earlier would use a width and
        // height of zero.
        view.addOnLayoutChangeListener(overlay);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        overlays.put(id, overlay);
    }

    public void removeOverlay(String id) {
        // An unknown id is ignored.
        Overlay overlay = overlays.remove(id);
        if (overlay != null) {
            overlay.view.removeOnLayoutChangeListener(overlay);
            container.removeView(overlay.view);
        }
    }

    @SignalHandler(signal = MapLoadedSignal.class)
    public class ContainerSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            // Stores the frame layout that later overlay views are added to.
            container = ((MapLoadedSignal) signal).frameLayout;
        }
    }

    @SignalHandler(signal = PositionUtilsReadySignal.class)
    public class PositionSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            // Until this signal arrives, place() returns without moving any view.
            positionResolver = ((PositionUtilsReadySignal) signal).positionResolver;
        }
    }

    @SignalHandler(signal = CameraChangedEvent.class)
    public class CameraSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            // Each camera change re-projects every overlay, so each view tracks its map position.
            for (Overlay overlay : overlays.values()) {
                overlay.place();
            }
        }
    }
}
