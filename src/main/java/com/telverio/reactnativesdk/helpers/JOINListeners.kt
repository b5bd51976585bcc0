/*
 * Turns callbacks from the stories SDK into React Native device events. Each factory returns a
 * listener object whose overrides put the callback arguments into a Bundle with a "type" key,
 * convert it with Arguments.fromBundle and emit it to JavaScript through RCTDeviceEventEmitter.
 * createJOINListener sends every lifecycle callback on the single "onPlayerListener" channel, so
 * the JS side must switch on "type". createJOINAnalyticsListener splits player and trigger
 * analytics across two channels. The only shared state is the captured ReactContext, and the
 * emitter module is looked up from it again on each emit.
 */
package com.telverio.reactnativesdk.helpers

import android.os.Bundle
import androidx.core.os.bundleOf
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.telverio.androidsdk.JOINAnalyticsPlayer
import com.telverio.androidsdk.JOINAnalyticsTrigger
import com.telverio.androidsdk.JOINStoriesAnalyticsListener
import com.telverio.androidsdk.JOINStoriesListener
import com.telverio.androidsdk.JOINStoriesPlayerEventType
import com.telverio.androidsdk.JOINStoriesTriggerEventType
import com.telverio.androidsdk.OnDismissState

internal fun createJOINListener(reactContext: ReactContext): JOINStoriesListener {

    // Looks up the JS emitter on every call rather than caching it, and converts the Bundle into a
    // bridge map so its keys and values reach JavaScript as a plain object.
    fun emit(params: Bundle) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onPlayerListener", Arguments.fromBundle(params))
    }

    // Callbacks not overridden here keep the interface defaults and emit nothing to JavaScript.
    return object : JOINStoriesListener {
        /**
         * Unlike the other overrides, this one does not call the super implementation before
         * emitting.
         */
        override fun onContentLinkClick(link: String): Boolean {
            emit(
                bundleOf(
                    "type" to "ContentLinkClick",
                    "link" to link,
                )
            )
            // True is returned for every link, whatever JavaScript later does with the event.
            return true
        }

        override fun onPlayerDismissed(type: OnDismissState) {
            // The default implementation runs first and the event is emitted afterwards; the
            // overrides below keep the same order.
            super.onPlayerDismissed(type)
            emit(
                bundleOf(
                    "type" to "PlayerDismissed",
                    "state" to when (type) {
                        // This when has no else branch, so it must name every OnDismissState
                        // value; a new value would stop this code from compiling.
                        OnDismissState.OnDismissAuto -> "auto"
                        OnDismissState.OnDismissManual -> "manual"
                    }
                )
            )
        }

        override fun onPlayerFetchError(errorMessage: String) {
            super.onPlayerFetchError(errorMessage)
            emit(
                bundleOf(
                    "type" to "PlayerFetchError",
                    "message" to errorMessage
                )
            )
        }

        override fun onPlayerFetchSuccess() {
            super.onPlayerFetchSuccess()
            emit(
                bundleOf(
                    "type" to "PlayerFetchSuccess"
                )
            )
        }

        override fun onPlayerLoaded() {
            super.onPlayerLoaded()
            emit(
                bundleOf(
                    "type" to "PlayerLoaded"
                )
            )
        }

        override fun onTriggerFetchEmpty() {
            super.onTriggerFetchEmpty()
            emit(
                bundleOf(
                    "type" to "TriggerFetchEmpty"
                )
            )
        }

        override fun onTriggerFetchError(errorMessage: String) {
            super.onTriggerFetchError(errorMessage)
            emit(
                bundleOf(
                    "type" to "TriggerFetchError",
                    "message" to errorMessage
                )
            )
        }

        /**
         * itemCount is passed through as an Int, so JavaScript receives it as a number.
         */
        override fun onTriggerFetchSuccess(itemCount: Int) {
            super.onTriggerFetchSuccess(itemCount)
            emit(
                bundleOf(
                    "type" to "TriggerFetchSuccess",
                    "itemCount" to itemCount
                )
            )
        }
    }
}

/**
 * The two local helpers share names with the overrides below, and calls inside those overrides
 * reach them because the helpers take one Bundle while the overrides take two arguments. Changing
 * either signature could change which function a call resolves to.
 */
internal fun createJOINAnalyticsListener(reactContext: ReactContext): JOINStoriesAnalyticsListener {
    fun onPlayerAnalyticsCallback(params: Bundle) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onPlayerAnalyticsCallback", Arguments.fromBundle(params))
    }

    fun onTriggerAnalyticsCallback(params: Bundle) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onTriggerAnalyticsCallback", Arguments.fromBundle(params))
    }

    return object : JOINStoriesAnalyticsListener {
        override fun onPlayerAnalyticsCallback(
            event: JOINStoriesPlayerEventType,
            data: JOINAnalyticsPlayer
        ) {
            // The event's toString() becomes "type", so the JS value depends on how the SDK type
            // renders itself. The other keys copy JOINAnalyticsPlayer fields one to one.
            onPlayerAnalyticsCallback(
                bundleOf(
                    "type" to event.toString(),
                    "storyId" to data.storyId,
                    "cpIndex" to data.cpIndex,
                    "cpTitle" to data.cpTitle,
                    "eventOwner" to data.eventOwner,
                    "date" to data.date,
                    "eventCategory" to data.eventCategory,
                    "storyPageCount" to data.storyPageCount,
                )
            )
        }

        override fun onTriggerAnalyticsCallback(
            event: JOINStoriesTriggerEventType,
            data: JOINAnalyticsTrigger
        ) {
            // This has the same shape as the player payload; "eventType" here is a separate field
            // from the "type" key, which comes from the event's toString().
            onTriggerAnalyticsCallback(
                bundleOf(
                    "type" to event.toString(),
                    "cpWidgetAlias" to data.cpWidgetAlias,
                    "date" to data.date,
                    "cpWidgetVersion" to data.cpWidgetVersion,
                    "eventOwner" to data.eventOwner,
                    "eventType" to data.eventType,
                    "eventCategory" to data.eventCategory,
                    "storyClicked" to data.storyClicked,
                )
            )
        }
    }
}
