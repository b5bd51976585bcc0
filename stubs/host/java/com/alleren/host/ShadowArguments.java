// Stand-in for React Native's native-backed maps and arrays: under Robolectric,
// Arguments.createMap() and createArray() hand out the JVM's JavaOnlyMap and JavaOnlyArray
// in place of WritableNativeMap and WritableNativeArray, which need React Native's C++ library.
package com.alleren.host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
