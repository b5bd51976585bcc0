// Stand-in for the loading of React Native's C++ library: under Robolectric there is none to
// load, so classes that name native-backed types (NativeArray, NativeMap) can still be loaded.
package com.alleren.host;

import com.facebook.react.bridge.ReactBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReactBridge.class)
public class ShadowReactBridge {
    @Implementation
    public static void staticInit() {
    }
}
