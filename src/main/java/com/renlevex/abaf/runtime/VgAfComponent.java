/*
 * Gives each component subclass the state machine, its properties and the bookkeeping of its own
 * handlers, which are found by reflection over the runtime class's declared inner classes. The
 * handler list filled during construction is what dispose walks to unregister, so it covers only
 * handlers made here.
 */
package com.renlevex.abaf.runtime;

import com.renlevex.abaf.api.AbstractComponent;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.exceptions.VgAfException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component of the state machine. On construction each inner class marked with SignalHandler is
 * made and registered for its signal; dispose unregisters them.
 */
public class VgAfComponent extends AbstractComponent {
    protected VgAfStateMachine mStateMachine;
    protected JSONObject mProperties;
    private final List<VgAfSignalHandler> mHandlers = new ArrayList<>();

    public VgAfComponent(VgAfStateMachine sm, JSONObject properties) throws JSONException {
        mStateMachine = sm;
        mProperties = properties;
        // getClass() is the runtime subclass, so its inner classes are searched;
        // getDeclaredConstructor(getClass()) matches a non-static inner class, whose constructor
        // takes the enclosing instance, here passed as this.
        for (Class<?> inner : getClass().getDeclaredClasses()) {
            SignalHandler annotation = inner.getAnnotation(SignalHandler.class);
            if (annotation != null && VgAfSignalHandler.class.isAssignableFrom(inner)) {
                try {
                    VgAfSignalHandler handler = (VgAfSignalHandler) inner.getDeclaredConstructor(getClass()).newInstance(this);
                    sm.registerReceiver(handler, annotation.signal());
                    mHandlers.add(handler);
                } catch (ReflectiveOperationException | VgAfException e) {
                    // Any reflection or registration failure is rethrown as JSONException, the
                    // only checked exception the constructor declares.
                    throw new JSONException("Handler " + inner.getName() + ": " + e);
                }
            }
        }
    }

    @Override
    public AbstractComponent getComponent(String[] path) {
        // No sub-components: every path gives null unless a subclass overrides this.
        return null;
    }

    @Override
    public void dispose() {
        for (VgAfSignalHandler handler : mHandlers) {
            try {
                // A handler the machine refuses to unregister is skipped so the rest still go;
                // clearing afterwards makes a second dispose do nothing.
                mStateMachine.unregisterReceiver(handler);
            } catch (VgAfException e) {
                // Already gone
            }
        }
        mHandlers.clear();
    }
}
