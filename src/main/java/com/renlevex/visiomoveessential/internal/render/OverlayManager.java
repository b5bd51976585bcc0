package com.renlevex.visiomoveessential.internal.render;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.enums.VMEAnchorMode;
import com.renlevex.visiomoveessential.internal.signal.MapLoadedSignal;
import com.renlevex.visiomoveessential.models.VMEPosition;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views shown over the map, by id, in the map's frame layout. The camera is centred on what it
 * shows, so an overlay is laid over the centre of the map, on the side its anchor gives.
 */
@Component
public class OverlayManager extends VgAfComponent {
    private FrameLayout container;
    private final Map<String, View> overlays = new HashMap<>();

    public OverlayManager(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        super(sm, properties);
    }

    /** An overlay of the same id is replaced. Overlays added before the map is loaded are dropped. */
    public void addOverlay(String id, View view, VMEPosition position, VMEAnchorMode anchor) {
        removeOverlay(id);
        if (container == null) {
            return;
        }
        int gravity = anchor == VMEAnchorMode.CENTER_LEFT ? Gravity.CENTER_VERTICAL | Gravity.END
                : anchor == VMEAnchorMode.CENTER_RIGHT ? Gravity.CENTER_VERTICAL | Gravity.START : Gravity.CENTER;
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        overlays.put(id, view);
    }

    public void removeOverlay(String id) {
        View view = overlays.remove(id);
        if (view != null) {
            container.removeView(view);
        }
    }

    @SignalHandler(signal = MapLoadedSignal.class)
    public class ContainerSignalHandler extends VgAfSignalHandler {
        @Override
        public void handleSignal(Object signal) {
            container = ((MapLoadedSignal) signal).frameLayout;
        }
    }
}
