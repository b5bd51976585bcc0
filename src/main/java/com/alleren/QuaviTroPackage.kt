/*
 * Registers a single native module with React Native and supplies no view managers; the module
 * comes from QuaviTroModule.getInstance, given the application context.
 */
package com.alleren

import android.util.Log
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class QuaviTroPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Logs the identity hash so that calls from separate package instances can be told apart
        // in logcat.
        Log.d("QuaviTroPackage", "createNativeModules from " + this.javaClass.simpleName + "[" + System.identityHashCode(this) + "]")
        return listOf(QuaviTroModule.getInstance(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
