/*
 * Registers the stories native module and the bubble and card view managers with React Native.
 * Each call builds new instances rather than reusing earlier ones.
 */
package com.telverio.reactnativesdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.telverio.reactnativesdk.bubble.JOINStoriesBubbleViewManager
import com.telverio.reactnativesdk.card.JOINStoriesCardViewManager

/** The stories module and its bubble and card views, for the app's package list */
class JoinStoriesPackage : ReactPackage {

    /**
     * The module receives the React context; the view managers are built without it.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(JoinStoriesModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(JOINStoriesBubbleViewManager(), JOINStoriesCardViewManager())
}
