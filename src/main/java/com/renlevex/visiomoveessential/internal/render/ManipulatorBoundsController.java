package com.renlevex.visiomoveessential.internal.render;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgIViewPoint;
import com.renlevex.libVisioMove.VgManipulator;
import com.renlevex.libVisioMove.VgPOIDescriptor;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.libVisioMove.VgPositionVector;
import com.renlevex.libVisioMove.VgSRSConstRefPtr;
import com.renlevex.visiomoveessential.internal.bundle.ViewPointHolder;
import com.renlevex.visiomoveessential.internal.signal.ManipulatorReadySignal;
import com.renlevex.visiomoveessential.internal.signal.MapLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PlaceDataLoadedSignal;
import com.renlevex.visiomoveessential.internal.signal.PositionUtilsReadySignal;
import com.renlevex.visiomoveessential.internal.signal.ResetSignal;
import com.renlevex.visiomoveessential.internal.utils.PlaceDataList;
import com.renlevex.visiomoveessential.internal.utils.PositionResolver;
import com.renlevex.visiomoveessential.internal.views.MapSurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@code ManipulatorBoundsController} synchronizes the VisioMove
 * camera boundaries with the limits defined in {@link PlaceDataList}.</p>
 *
 * <h3>Responsibilities</h3>
 * <ul>
 *   <li>Capture the 2D manipulator from {@link MapLoadedSignal}.</li>
 *   <li>Listen to {@link PlaceDataLoadedSignal} to obtain the place data holding
 *       the polygon describing the allowed area.</li>
 *   <li>Apply the polygon to the manipulator through {@code setBoundaries}.</li>
 *   <li>Reapply the boundaries after each {@link ResetSignal}.</li>
 * </ul>
 */
@Component
public class ManipulatorBoundsController extends VgAfComponent {

    private static final String LOG_TAG = "VisioMoveEssential";
    /**
     * These defaults hold until readAltitudeBounds succeeds: zero for the minimum and positive
     * infinity for the maximum, so there is no upper limit.
     */
    double minAltitude = 0;
    double maxAltitude = Double.POSITIVE_INFINITY;
    private VgManipulator manipulator;
    private PlaceDataList limitsProvider;
    private PositionResolver sceneHelper;
    private MapSurfaceView viewRunner;

    public ManipulatorBoundsController(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    /**
     * Schedules a bounds update on the map view's event queue.
     */
    private void scheduleBoundsUpdate() {
        // A reset that arrives before MapLoadedSignal supplies the view is dropped, not deferred.
        if (viewRunner == null) return;
        // runOrQueueEvent hands the update to the map view, which either runs it now or queues it.
        viewRunner.runOrQueueEvent(new Runnable() {
            public void run() {
                updateBounds();
            }
        });
    }

    /**
     * Applies the limit polygon to the manipulator, then reads the altitude range.
     */
    private void updateBounds() {
        if (manipulator != null) {
            // The allowed area is the place data entry keyed "limits". Without that entry the
            // boundaries stay unchanged, but the altitude range is still reread.
            VgPOIDescriptor descriptor = limitsProvider.getPOIDescriptor("limits");

            if (descriptor != null) {
                VgPositionVector verticesPV = new VgPositionVector();
                for (int i = 0; i < descriptor.getMBoundingPositions().size(); i++) {
                    VgPosition position = new VgPosition(descriptor.getMBoundingPositions().get(i));
                    verticesPV.add(position);
                    position.setMSRS(VgSRSConstRefPtr.getNull());
                }

                VgPosition min = new VgPosition();
                VgPosition max = new VgPosition();

                // Every vertex is set to the current minimum altitude, so the whole polygon shares
                // one altitude. If getBoundaries fails, the vertices keep the altitudes they were
                // copied with.
                if (manipulator.getBoundaries(min, max)) {
                    for (int i = 0; i < verticesPV.size(); i++) {
                        verticesPV.get(i).setMZOrAltitude(min.getMZOrAltitude());
                    }
                }

                // Each temporary VgPosition releases its SRS reference before it goes out of
                // scope, here as in readAltitudeBounds and resolveTapPosition.
                min.setMSRS(VgSRSConstRefPtr.getNull());
                max.setMSRS(VgSRSConstRefPtr.getNull());

                manipulator.setBoundaries(verticesPV, true);
            }
        }
        // This runs even when no polygon was applied, so the altitude fields follow the
        // manipulator whenever one is set.
        readAltitudeBounds();
    }

    /**
     * Reads the current altitude range defined by the manipulator.
     */
    private void readAltitudeBounds() {
        VgPosition min = new VgPosition();
        VgPosition max = new VgPosition();

        // If the manipulator is missing or reports no boundaries, the previous altitude values are
        // kept.
        if (manipulator != null && manipulator.getBoundaries(min, max)) {
            minAltitude = min.getMZOrAltitude();
            maxAltitude = max.getMZOrAltitude();
        }

        min.setMSRS(VgSRSConstRefPtr.getNull());
        max.setMSRS(VgSRSConstRefPtr.getNull());
    }

    /**
     * Re-evaluates readiness and emits {@link ManipulatorReadySignal} when all prerequisites are met.
     */
    private void refreshIfReady() {
        // Each dependency handler calls this. Once all three dependencies are set, every further
        // arrival broadcasts the ready signal again, so it can be sent more than once.
        if (isReady()) {
            broadcastReady();
        }
    }

    /**
     * Determines whether the essential dependencies have been injected.
     */
    private Boolean isReady() {
        // viewRunner is not part of readiness, so the ready signal can go out before bounds
        // updates can be scheduled.
        return (limitsProvider != null
                && manipulator != null
                && sceneHelper != null);
    }

    /**
     * Notifies other components that the manipulator is ready to be consumed.
     */
    private void broadcastReady() {
        ManipulatorReadySignal signal = new ManipulatorReadySignal(this);
        mStateMachine.sendBroadcast(signal);
    }

    /**
     * <p>Validates the position of a {@link com.renlevex.visiomoveessential.internal.bundle.ViewPointHolder}
     * through the {@link PositionResolver}.</p>
     * @return {@code true} if the viewpoint's position is valid, {@code false} otherwise
     */
    public Boolean isViewPointInside(ViewPointHolder viewPointHolder) {
        boolean isInside = false;
        VgIViewPoint vgIViewPoint = viewPointHolder.getViewPoint();
        // This requires sceneHelper, which is set only by PositionUtilsReadySignal.
        VgPosition position = sceneHelper.viewPointToPosition(vgIViewPoint);
        if (sceneHelper.isValidPosition(position)) {
            isInside = true;
        }
        return isInside;
    }

    /**
     * @hidden
     * Release the manipulator reference.
     */
    @Override
    public void dispose() {
        super.dispose();
        // With the reference cleared, later updateBounds and readAltitudeBounds calls skip the
        // manipulator.
        manipulator = null;
    }

    /**
     * <p>Receives {@link PlaceDataLoadedSignal} notifications and keeps a reference to the place data.</p>
     */
    @SignalHandler(signal = PlaceDataLoadedSignal.class)
    public class LimitsSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            applyLimits((PlaceDataLoadedSignal) signal);
        }

        public void applyLimits(PlaceDataLoadedSignal signal) {
            // A newer place data list replaces the old one. Its limits are applied on the next
            // reset, not immediately.
            limitsProvider = signal.placeDataList;
            refreshIfReady();
        }
    }

    /**
     * <p>Handles {@link ResetSignal} to reapply the boundaries.</p>
     */
    @SignalHandler(signal = ResetSignal.class)
    public class ResetSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            handleReset((ResetSignal) signal);
        }

        public void handleReset(ResetSignal signal) {
            scheduleBoundsUpdate();
        }
    }

    /**
     * <p>Receives the {@link PositionUtilsReadySignal} broadcast and keeps the {@link PositionResolver}.</p>
     */
    @SignalHandler(signal = PositionUtilsReadySignal.class)
    public class UtilsSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            applyUtils((PositionUtilsReadySignal) signal);
        }

        public void applyUtils(PositionUtilsReadySignal signal) {
            sceneHelper = signal.positionResolver;
            refreshIfReady();
        }
    }

    /**
     * <p>Receives {@link MapLoadedSignal} and captures the 2D manipulator and the map view.</p>
     */
    @SignalHandler(signal = MapLoadedSignal.class)
    public class ManipulatorSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            applyManipulator((MapLoadedSignal) signal);
        }

        public void applyManipulator(MapLoadedSignal signal) {
            // Only the manipulator named "2D" is bounded. Manipulators under other names are
            // unaffected.
            manipulator = signal.application.editManipulatorManager().editManipulatorObject("2D");
            viewRunner = signal.mapView;
            refreshIfReady();
        }
    }
}
