/*
 * Turns the SDK's lifecycle-aware feed view into a React Native component. Props from JS gather
 * per view as JSON until a transaction ends; then the full set becomes view options and the view
 * is initialized, tied to the current activity when that activity is a LifecycleOwner. Feed events
 * and errors go back as direct events addressed by the view's id. FWStoryBlockManager reuses the
 * companion's names, errorEvent and emit.
 */
package com.torbedex.bridge.reactnative

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactPropGroup
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.torbedex.bridge.models.FWVideoFeedPropsModelDeserializer
import com.torbedex.bridge.utils.FWConfigUtil
import com.torbedex.bridge.utils.toJson
import com.zendevia.error.FwError
import com.zendevia.videofeed.FwLifecycleAwareVideoFeedView
import com.zendevia.videofeed.internal.EndOfFeedEvent
import com.zendevia.videofeed.internal.FeedEndedEvent
import com.zendevia.videofeed.internal.FeedLoadedEvent
import com.zendevia.videofeed.internal.LoadingNextPageEvent
import com.zendevia.videofeed.internal.OpenFeedElementAtIndex
import com.zendevia.videofeed.internal.VideoFeedEvent
import org.json.JSONObject
import java.util.WeakHashMap

/**
 * The video feed for JS. Its props (FWVideoFeedPropsModel's: source, channel, playlist, dynamicContentParameters,
 * hashtagFilterExpression, productIds, shareUrl, contentId, mode, videoFeedConfiguration, videoPlayerConfiguration,
 * adConfiguration) become its view options through FWConfigUtil once each update is applied; the feed follows the
 * activity's lifecycle. Its events go to JS as onVideoFeedEvent ({type, id?, index?}) and onVideoFeedError.
 */
class FWVideoFeedManager : SimpleViewManager<FwLifecycleAwareVideoFeedView>() {
    /**
     * Holds all props received so far per view, so each init gets the full set; weak keys drop an
     * entry once its view is collected.
     */
    private val props = WeakHashMap<View, JSONObject>()

    override fun getName() = "FWVideoFeed"

    override fun createViewInstance(context: ThemedReactContext) = FwLifecycleAwareVideoFeedView(context).apply {
        // Here this is the feed view, so its id addresses the event to the matching JS component.
        onFeedEventListener = { event -> emit(context, this, FEED_EVENT, feedEvent(event)) }
        onErrorListener = { error -> emit(context, this, FEED_ERROR, errorEvent(error)) }
    }

    @ReactPropGroup(names = [
        "source", "channel", "playlist", "dynamicContentParameters", "hashtagFilterExpression", "productIds", "shareUrl",
        "contentId", "mode", "videoFeedConfiguration", "videoPlayerConfiguration", "adConfiguration",
    ])
    fun setProp(view: FwLifecycleAwareVideoFeedView, index: Int, value: Dynamic) {
        // PROP_NAMES[index] is the name at the same position in the annotation above; a JS null is
        // stored as JSONObject.NULL.
        props.getOrPut(view) { JSONObject() }.put(PROP_NAMES[index], value.toJson())
    }

    override fun onAfterUpdateTransaction(view: FwLifecycleAwareVideoFeedView) {
        super.onAfterUpdateTransaction(view)
        val model = FWVideoFeedPropsModelDeserializer.deserialize(props[view] ?: JSONObject())
        val options = FWConfigUtil.generateViewOptionsBuilder(view.context, model).build()
        // The view is re-initialized after every transaction; without a ReactContext, a current
        // activity, or an activity that is a LifecycleOwner, it is initialized without an owner.
        when (val owner = (view.context as? ReactContext)?.currentActivity as? LifecycleOwner) {
            null -> view.init(options)
            else -> view.init(owner, options)
        }
    }

    override fun onDropViewInstance(view: FwLifecycleAwareVideoFeedView) {
        // Releases the feed view before the base class drops it; its props entry is left to the
        // weak map.
        view.destroy()
        super.onDropViewInstance(view)
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
        listOf(FEED_EVENT, FEED_ERROR).associateWith { mapOf("registrationName" to it) }

    /**
     * Example: an OpenFeedElementAtIndex at index 3 gives {type: "itemOpened", id, index: 3}; the
     * four event objects map to fixed names, and any other event sends its class's simple name
     * with no id or index.
     */
    private fun feedEvent(event: VideoFeedEvent) = Arguments.createMap().apply {
        putString("type", when (event) {
            FeedLoadedEvent -> "feedLoaded"
            FeedEndedEvent -> "feedEnded"
            LoadingNextPageEvent -> "loadingNextPage"
            EndOfFeedEvent -> "endOfFeed"
            is OpenFeedElementAtIndex -> "itemOpened"
            else -> event.javaClass.simpleName
        })
        if (event is OpenFeedElementAtIndex) {
            putString("id", event.id)
            putInt("index", event.index)
        }
    }

    internal companion object {
        const val FEED_EVENT = "onVideoFeedEvent"
        const val FEED_ERROR = "onVideoFeedError"
        /**
         * Read once by reflection from setProp's annotation, so the list follows the annotation's
         * order. first throws if no public method is named setProp, and !! throws if the method
         * lacks the annotation.
         */
        val PROP_NAMES = FWVideoFeedManager::class.java.methods.first { it.name == "setProp" }.getAnnotation(ReactPropGroup::class.java)!!.names

        /** An error as JS gets it: its kind, cause and message. */
        fun errorEvent(error: FwError): WritableMap = Arguments.createMap().apply {
            // The error class's simple name is sent as the type.
            putString("type", error.javaClass.simpleName)
            putString("message", error.message)
        }

        /**
         * Delivers a direct event to the component whose React tag is view.id.
         */
        fun emit(context: ReactContext, view: View, name: String, event: WritableMap) =
            context.getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, name, event)
    }
}
