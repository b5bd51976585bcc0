/*
 * Bridges the React Native card component to a CardTriggerView subclass. The manager builds each
 * view with the current activity and event listeners wired in. It then turns the single "props"
 * map into init, player and card settings, plus optional horizontal spacing. Each props update
 * rebuilds all three settings objects from scratch.
 */
package com.telverio.reactnativesdk.card

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.telverio.reactnativesdk.CustomListShadowNode
import com.telverio.reactnativesdk.helpers.convertToCardConfiguration
import com.telverio.reactnativesdk.helpers.convertToPlayerConfiguration
import com.telverio.reactnativesdk.helpers.convertToStoriesInit
import com.telverio.reactnativesdk.helpers.createJOINAnalyticsListener
import com.telverio.reactnativesdk.helpers.createJOINListener

class JOINStoriesCardViewManager : SimpleViewManager<RCTJOINStoriesCardView>() {

    override fun createShadowNodeInstance(context: ReactApplicationContext): CustomListShadowNode {
        return CustomListShadowNode()
    }

    override fun getName(): String {
        return "RCTJOINStoriesCardView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): RCTJOINStoriesCardView {
        // The activity is preferred as the view's context, falling back to the React context when
        // there is none. reactContext is assigned here because setPropCardView later reads
        // view.reactContext to build the card configuration.
        return RCTJOINStoriesCardView(reactContext.currentActivity ?: reactContext).apply {
            this.reactContext = reactContext
            this.joinListener = createJOINListener(reactContext)
            this.joinAnalyticsListener = createJOINAnalyticsListener(reactContext)
        }
    }

    @ReactProp(name = "props")
    fun setPropCardView(view: RCTJOINStoriesCardView, props: ReadableMap) {
        view.init = convertToStoriesInit(props)
        view.playerConfiguration = convertToPlayerConfiguration(props)
        view.cardConfiguration = convertToCardConfiguration(view.reactContext, props)

        // Padding and margin are applied only when their keys are present. If both are present,
        // setMargin runs last, so its value and clipToPadding = true end up on the view.
        if(props.hasKey("horizontalPadding")) {
            view.setPadding(horizontalPadding = props.getInt("horizontalPadding"))
        }

        if(props.hasKey("horizontalMargin")) {
            view.setMargin(horizontalMargin = props.getInt("horizontalMargin"))
        }
    }
}
