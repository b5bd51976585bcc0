/*
 * View manager that exposes the bubble view to React Native as "RCTJOINStoriesBubbleView". Each
 * view gets its context and both SDK listeners when it is created. Its height comes from
 * CustomListShadowNode's measured height, not from its content. One "props" map is converted into
 * the init data and into the player and bubble configurations, with optional horizontal spacing on
 * top.
 */
package com.telverio.reactnativesdk.bubble

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.telverio.reactnativesdk.CustomListShadowNode
import com.telverio.reactnativesdk.helpers.convertToBubbleConfiguration
import com.telverio.reactnativesdk.helpers.convertToPlayerConfiguration
import com.telverio.reactnativesdk.helpers.convertToStoriesInit
import com.telverio.reactnativesdk.helpers.createJOINAnalyticsListener
import com.telverio.reactnativesdk.helpers.createJOINListener

@Suppress("unused")
class JOINStoriesBubbleViewManager :
  SimpleViewManager<RCTJOINStoriesBubbleView>() {

  override fun createShadowNodeInstance(context: ReactApplicationContext): CustomListShadowNode {
    return CustomListShadowNode()
  }

  override fun getName(): String {
    return "RCTJOINStoriesBubbleView"
  }


  override fun createViewInstance(context: ThemedReactContext): RCTJOINStoriesBubbleView {
    // The view is built on the current activity when one exists, otherwise on the themed context.
    return RCTJOINStoriesBubbleView(context.currentActivity ?: context).apply {
      // reactContext is stored here so that convertToBubbleConfiguration can read it later, when
      // the props are applied.
      reactContext = context
      joinListener = context.createJOINListener()
      joinAnalyticsListener = context.createJOINAnalyticsListener()
    }
  }

  override fun setPointerMove(view: RCTJOINStoriesBubbleView, value: Boolean) {
    // No-op
  }

  @ReactProp(name = "props")
  fun setPropThumbView(view: RCTJOINStoriesBubbleView, props: ReadableMap) {
    view.apply {
      init = props.convertToStoriesInit()
      playerConfiguration = props.convertToPlayerConfiguration()
      bubbleConfiguration = convertToBubbleConfiguration(reactContext, props)

      // Absent keys leave the earlier value in place. When both keys are present, margin is
      // applied last, so its value ends up as the view's padding.
      if (props.hasKey("horizontalPadding")) {
        padding = props.getInt("horizontalPadding")
      }

      if (props.hasKey("horizontalMargin")) {
        margin = props.getInt("horizontalMargin")
      }
    }
  }
}
