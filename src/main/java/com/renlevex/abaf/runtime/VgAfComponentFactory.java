/*
 * Turns a definition's "class" key into a registered component type and builds it through a public
 * (VgAfStateMachine, JSONObject) constructor, which each registered type must declare. An unknown
 * key or a failed construction ends in an unchecked RuntimeException.
 */
package com.renlevex.abaf.runtime;

import com.renlevex.abaf.api.AbstractComponent;
import com.renlevex.abaf.api.AbstractSignal;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Builds a component from its definition: {"id": ..., "class": <component repository key>,
 * "properties": {...}}.
 */
public class VgAfComponentFactory {
    private final HashMap<String, Class<? extends AbstractComponent>> mComponents;

    public VgAfComponentFactory(HashMap<String, Class<? extends AbstractComponent>> components,
                                HashMap<String, Class<? extends AbstractSignal>> signals) {
        mComponents = components;
    }

    public AbstractComponent createComponent(VgAfStateMachine sm, JSONObject definition) {
        String key = definition.optString("class");
        Class<? extends AbstractComponent> type = mComponents.get(key);
        if (type == null) {
            throw new RuntimeException("Unknown component class " + key);
        }
        // A missing or non-object "properties" becomes an empty object, so the constructor never
        // receives null.
        JSONObject properties = definition.optJSONObject("properties");
        try {
            return type.getConstructor(VgAfStateMachine.class, JSONObject.class)
                    .newInstance(sm, properties != null ? properties : new JSONObject());
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown inside the constructor arrive wrapped by newInstance, which is
            // also a ReflectiveOperationException, so they are reported here with the key and
            // cause.
            throw new RuntimeException("Unable to create component " + key, e);
        }
    }
}
