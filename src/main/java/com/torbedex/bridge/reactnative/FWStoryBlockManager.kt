/*
 * Hosts the SDK's story block inside a React Native view. Prop values gather per view as JSON, and
 * after each update transaction the whole set is deserialized and built into options for the
 * block's init. The block is reached through a binding looked up by its container. Its listeners
 * send direct events addressed by the container's id through FWVideoFeedManager's emit.
 */
package com.torbedex.bridge.reactnative

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Dynamic
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactPropGroup
import com.torbedex.bridge.databinding.FwBridgeFragmentContainerBinding
import com.torbedex.bridge.databinding.FwBridgeStoryBlockBinding
import com.torbedex.bridge.models.FWVideoFeedPropsModelDeserializer
import com.torbedex.bridge.reactnative.FWVideoFeedManager.Companion.emit
import com.torbedex.bridge.reactnative.FWVideoFeedManager.Companion.errorEvent
import com.torbedex.bridge.utils.FWConfigUtil
import com.torbedex.bridge.utils.toJson
import org.json.JSONObject
import java.util.WeakHashMap

/**
 * The story block for JS: the feed's props (as FWVideoFeedManager's) become its view options once each update is
 * applied. Its loading overlay covers it until the block tells its first state besides loading. Its states go to JS as
 * onStoryBlockEvent ({type}) and its errors as onStoryBlockError.
 */
class FWStoryBlockManager : SimpleViewManager<FrameLayout>() {
    /**
     * Keeps every prop seen so far for each view across transactions, so each init gets the full
     * set and not only the changed props; weak keys let an entry go once its view is collected.
     */
    private val props = WeakHashMap<View, JSONObject>()
    private val bindings = WeakHashMap<View, FwBridgeStoryBlockBinding>()

    override fun getName() = "FWStoryBlock"

    override fun createViewInstance(context: ThemedReactContext): FrameLayout {
        val container = FwBridgeFragmentContainerBinding.inflate(LayoutInflater.from(context)).fwBridgeContainer
        // The block's layout is inflated into the container and attached to it; the container is
        // the view React Native manages.
        val binding = FwBridgeStoryBlockBinding.inflate(LayoutInflater.from(context), container, true)
        bindings[container] = binding
        // Every state, "Loading" included, still goes to JS; the overlay check compares against
        // that exact string.
        binding.storyBlock.onStateListener = { state ->
            if (state != "Loading") binding.fwLoadingWrapper.root.isVisible = false
            emit(context, container, BLOCK_EVENT, Arguments.createMap().apply { putString("type", state) })
        }
        binding.storyBlock.onErrorListener = { error -> emit(context, container, BLOCK_ERROR, errorEvent(error)) }
        return container
    }

    @ReactPropGroup(names = [
        "source", "channel", "playlist", "dynamicContentParameters", "hashtagFilterExpression", "productIds", "shareUrl",
        "contentId", "mode", "videoFeedConfiguration", "videoPlayerConfiguration", "adConfiguration",
    ])
    fun setProp(view: FrameLayout, index: Int, value: Dynamic) {
        // The index is looked up in FWVideoFeedManager.PROP_NAMES, so both name lists must keep
        // the same order; a JS null is stored as JSONObject.NULL, so the key stays present.
        props.getOrPut(view) { JSONObject() }.put(FWVideoFeedManager.PROP_NAMES[index], value.toJson())
    }

    override fun onAfterUpdateTransaction(view: FrameLayout) {
        super.onAfterUpdateTransaction(view)
        val model = FWVideoFeedPropsModelDeserializer.deserialize(props[view] ?: JSONObject())
        // The block is re-initialized after every transaction with options rebuilt from all props;
        // getValue throws NoSuchElementException for a view without a binding.
        bindings.getValue(view).storyBlock.init(FWConfigUtil.generateViewOptionsBuilder(view.context, model).build())
    }

    override fun onDropViewInstance(view: FrameLayout) {
        // Forgets the binding and destroys the block before the base class drops the view; the
        // props entry is left to the weak map.
        bindings.remove(view)?.storyBlock?.destroy()
        super.onDropViewInstance(view)
    }

    /**
     * Each event name is registered as a direct event under that same name.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
        listOf(BLOCK_EVENT, BLOCK_ERROR).associateWith { mapOf("registrationName" to it) }

    private companion object {
        const val BLOCK_EVENT = "onStoryBlockEvent"
        const val BLOCK_ERROR = "onStoryBlockError"
    }
}
