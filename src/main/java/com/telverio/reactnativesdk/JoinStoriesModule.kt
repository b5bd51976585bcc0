/*
 * Native module that forwards JavaScript calls to the JOINStories SDK. `init` passes the team id
 * straight through. `startStandAlonePlayer` and `dismissPlayer` run their SDK calls as coroutines
 * on one main-thread scope. Each of them prefers the current activity and falls back to the
 * application context when there is none.
 */
package com.telverio.reactnativesdk

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.telverio.androidsdk.JOINStories
import com.telverio.reactnativesdk.helpers.convertToPlayerConfiguration
import com.telverio.reactnativesdk.helpers.createJOINAnalyticsListener
import com.telverio.reactnativesdk.helpers.createJOINListener
import com.telverio.reactnativesdk.helpers.toMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("unused")
class JoinStoriesModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * The SupervisorJob keeps one failed launch from cancelling the scope, so later player calls can
   * still run on the main thread.
   */
  private val mainQueue =
    CoroutineScope(Dispatchers.Main +
      SupervisorJob() + CoroutineName("com.joinstories.reactnativewidgets.MainQueue"))

  @ReactMethod
  fun init(teamId: String) {
    JOINStories.init(reactApplicationContext, teamId)
  }

  @ReactMethod
  fun startStandAlonePlayer(props: ReadableMap) {
    mainQueue.launch {
      // A missing alias becomes an empty string rather than failing.
      val alias = props.getString("alias") ?: ""
      val config = props.convertToPlayerConfiguration()
      val joinListener = reactApplicationContext.createJOINListener()
      val analyticsListener = reactApplicationContext.createJOINAnalyticsListener()
      // Without a "customParameters" key the player gets an empty map.
      val joinCustomParameters = if (props.hasKey("customParameters")) props.getMap("customParameters").toMap() else emptyMap()
      JOINStories.startPlayer(reactApplicationContext.currentActivity ?: reactApplicationContext, alias, joinCustomParameters, config, joinListener, analyticsListener)
    }
  }

  override fun getName(): String {
    return "JoinStoriesModule"
  }

  /**
   * Accepts and ignores the listener bookkeeping calls that React Native's NativeEventEmitter
   * makes on a module.
   */
  @ReactMethod
  fun addListener(eventName: String) {
    // No-op
  }

  @ReactMethod
  fun removeListeners(count: Integer) {
    // No-op
  }

  @ReactMethod
  fun dismissPlayer() {
    mainQueue.launch {
      JOINStories.dismissPlayer(reactApplicationContext.currentActivity ?: reactApplicationContext)
    }
  }
}
