/*
 * Converts values between React Native bridge containers and plain Java maps and arrays, and loads
 * a JSON asset into a map. toArray and toMap call each other to turn ReadableArray and ReadableMap
 * trees into Object[] and HashMap trees. toWritableArray and toWritableMap call each other to go
 * the other way, for sending data back across the bridge. On the read side, numbers always come
 * out as Double. jsonFileToMap's result suits toWritableMap, since Gson builds nested maps, lists
 * and Doubles.
 */
package com.daldalor.rn.renlevex;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RNMapUtil {
    /**
     * The result has the same length as the input, and a slot whose type matches no case stays
     * null, so indexes line up with the source.
     */
    public static Object[] toArray(ReadableArray readableArray) {
        Object[] array = new Object[readableArray.size()];

        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);
            switch (type) {
                case Array:
                    array[i] = toArray(readableArray.getArray(i));
                    break;
                case Boolean:
                    array[i] = readableArray.getBoolean(i);
                    break;
                case Map:
                    array[i] = toMap(readableArray.getMap(i));
                    break;
                case Null:
                    array[i] = null;
                    break;
                // The bridge has a single Number type, so integers also arrive as Double; for
                // example, 3 becomes 3.0.
                case Number:
                    array[i] = readableArray.getDouble(i);
                    break;
                case String:
                    array[i] = readableArray.getString(i);
                    break;
                default:
                    break;
            }
        }

        return array;
    }

    /**
     * Inverse of toArray. The checks are separate ifs, but the tested types never overlap, so each
     * element is pushed at most once. An element of any other type is skipped, which makes the
     * result shorter than the input.
     */
    public static WritableArray toWritableArray(Object[] array) {
        WritableArray arrayResult = Arguments.createArray();
        for (int i = 0; i < array.length; i++) {
            Object element = array[i];
            if (element == null) {
                arrayResult.pushNull();
            }

            if (element instanceof Boolean) {
                arrayResult.pushBoolean((Boolean) element);
            }

            if (element instanceof Double) {
                arrayResult.pushDouble((Double) element);
            }

            if (element instanceof Integer) {
                arrayResult.pushInt((Integer) element);
            }

            if (element instanceof String) {
                arrayResult.pushString((String) element);
            }

            if (element instanceof Map<?, ?>) {
                arrayResult.pushMap(toWritableMap((Map<String, Object>) element));
            }

            // The null check keeps getClass from being called on a null element, which was already
            // pushed as null above.
            if (element != null && element.getClass().isArray()) {
                arrayResult.pushArray(toWritableArray((Object[]) element));
            }
        }
        return arrayResult;
    }

    /**
     * Inverse of toWritableMap. Keys are stored in a HashMap, so the bridge's key order is not
     * kept. A key whose type matches no case is left out, whereas toArray keeps a null slot for
     * it.
     */
    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Map<String, Object> map = new HashMap<>();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);

            switch (type) {
                case Array:
                    map.put(key, toArray(readableMap.getArray(key)));
                    break;
                case Boolean:
                    map.put(key, readableMap.getBoolean(key));
                    break;
                case Map:
                    map.put(key, toMap(readableMap.getMap(key)));
                    break;
                case Null:
                    map.put(key, null);
                    break;
                case Number:
                    map.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    map.put(key, readableMap.getString(key));
                    break;
                default:
                    break;
            }
        }
        return map;
    }

    /**
     * The branches are chained, so the first matching type wins, and a value that matches none is
     * left out. A List is turned into an array with toArray before conversion, which covers the
     * lists Gson builds from JSON arrays.
     */
    public static WritableMap toWritableMap(Map<String, Object> map) {
        WritableMap writableMap = Arguments.createMap();

        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> pair = iterator.next();

            Object value = pair.getValue();

            if (value == null) {
                writableMap.putNull(pair.getKey());
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(pair.getKey(), (Boolean) value);
            } else if (value instanceof Double) {
                writableMap.putDouble(pair.getKey(), (Double) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(pair.getKey(), (Integer) value);
            } else if (value instanceof String) {
                writableMap.putString(pair.getKey(), (String) value);
            } else if (value instanceof Map) {
                writableMap.putMap(pair.getKey(), toWritableMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                writableMap.putArray(pair.getKey(), toWritableArray(((List) value).toArray()));
            } else if (value.getClass() != null && value.getClass().isArray()) {
                writableMap.putArray(pair.getKey(), toWritableArray((Object[]) value));
            }
        }
        return writableMap;
    }

    /**
     * Reads the asset into one buffer sized from available(), decodes it as UTF-8 and parses it
     * with Gson into a map whose nested objects are maps, arrays are lists and numbers are
     * Doubles. On an IOException the stack trace is printed and null is returned, so callers must
     * handle null.
     */
    public static Map<String, Object> jsonFileToMap(Context context, String path) {
        Map<String, Object> result = null;
        try {
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String strJson = new String(buffer, "UTF-8");
            result = GsonInstrumentation.fromJson(new Gson(), strJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
