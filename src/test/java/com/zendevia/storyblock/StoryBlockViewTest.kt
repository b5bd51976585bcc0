/*
 * Checks a story block created from JS: what it shows while its feed loads, once loaded and on
 * failure, and the events it sends back. Each test calls the module's init and waits for any
 * result before creating the view through the host. The until helper polls a condition, settling
 * the host by 20 between tries for up to 250 tries, and fails with the states seen and the view
 * tree. states() lists the type of each onStoryBlockEvent in arrival order, and pages() returns
 * the pager set as the container's first child, or null.
 */
package com.zendevia.storyblock

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.torbedex.bridge.reactnative.FWStoryBlockManager
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.pager.videoplayer.VideoPlayerFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torbedex.bridge.R as BridgeR
import com.zendevia.player.common.R as PlayerR

/** The story block from JS: its loader while its feed loads, the feed's pages inline, its error, its states and errors to JS. */
@RunWith(RobolectricTestRunner::class)
class StoryBlockViewTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server and host.
     */
    private val server = VideoCommerceServer()
    private val host = JsHost()

    /**
     * The server is closed after every test, whether it passed or failed.
     */
    @After
    fun down() = server.close()

    @Test
    fun aStoryBlockShowsItsFeedInlineAfterItsLoaderAndTellsJsItsStates() {
        init()
        // Channel c1 is one the server can load, so this block reaches its loaded state.
        val block = host.view("FWStoryBlock", JSONObject("""{"source": "channel", "channel": "c1"}"""))
        // Checked at once, before any settle, so the loading state is caught before the feed's
        // answer hides it.
        assertEquals(View.VISIBLE, block.findViewById<View>(BridgeR.id.fw_loading_wrapper).visibility)
        assertEquals(View.VISIBLE, block.findViewById<View>(R.id.loader).visibility)

        // Loaded: the overlay and the loader gone, the feed's items as the player's pages in compact form (the close
        // button asks for full screen), the first one current and playing; a swipe makes the next one current.
        until { pages(block) != null && host.activity.supportFragmentManager.fragments.isNotEmpty() }
        // The extra settle lets the events that follow the first page reach the host before the
        // state list is compared.
        host.settle(100)
        // The exact list in order, so a missing, extra or reordered state fails here.
        assertEquals(listOf("Loading", "Empty", "Footer"), states())
        assertEquals(View.GONE, block.findViewById<View>(BridgeR.id.fw_loading_wrapper).visibility)
        assertEquals(View.GONE, block.findViewById<View>(R.id.loader).visibility)
        // single() fails unless the block holds exactly one fragment after loading.
        val page = host.activity.supportFragmentManager.fragments.single() as VideoPlayerFragment
        assertEquals("Sneaker look 1", page.requireView().findViewById<TextView>(PlayerR.id.title).text.toString())
        val close = page.requireView().findViewById<ImageView>(PlayerR.id.img_close)
        // The close button is checked by the resource its drawable was created from, which must be
        // the fullscreen icon.
        assertEquals(PlayerR.drawable.fw_player_common_fullscreen, shadowOf(close.drawable).createdFromResId)
        // The orchestrator comes from the page's own scope, so it is the one driving this block's
        // players; the !! fails the test if none is provided.
        val orchestrator = (page as ScopeComponent).scope.provide<PlayerOrchestrator>(createKey(), ParametersHolder())!!
        assertEquals("v01", orchestrator.currentId)
        assertTrue(orchestrator.currentPlayer!!.isPlaying)
        // Setting the pager's current item acts as a swipe to the second page.
        pages(block)!!.currentItem = 1
        host.settle(100)
        assertEquals("v02", orchestrator.currentId)

        // Dropped, the block removes its pages, whose players are let go.
        (host.viewManagers.first { it.name == "FWStoryBlock" } as FWStoryBlockManager).onDropViewInstance(block as FrameLayout)
        host.settle(100)
        // After the drop no fragment stays attached, and the orchestrator below holds no current
        // player.
        assertEquals(emptyList<Any>(), host.activity.supportFragmentManager.fragments)
        assertEquals(null, orchestrator.currentPlayer)
    }

    @Test
    fun aStoryBlockWhoseFeedCannotLoadTellsJsItsError() {
        init()
        // Channel c9 is one the server cannot load, so the block ends in its error state.
        val block = host.view("FWStoryBlock", JSONObject("""{"source": "channel", "channel": "c9"}"""))
        until { host.events.any { it.first == "onStoryBlockError" } }
        host.settle(100)
        // No Empty or Footer follows the error.
        assertEquals(listOf("Loading", "Error"), states())
        val error = host.events.single { it.first == "onStoryBlockError" }.second as ReadableMap
        assertEquals("LoadingFailed" to "Feed not found!", error.getString("type") to error.getString("message"))
        assertEquals(View.GONE, block.findViewById<View>(R.id.loader).visibility)
        // No pager is added to the container when the feed fails.
        assertEquals(null, pages(block))
    }

    @Test
    fun aStoryBlockWhoseFeedHasNothingIsEmptyWithoutAnError() {
        init()
        // A dynamic-content feed whose category yields nothing, which ends empty rather than
        // failed.
        host.view("FWStoryBlock", JSONObject("""{"source": "dynamicContent", "channel": "c1", "dynamicContentParameters": {"category": ["hats"]}}"""))
        // Two states are awaited and then a settle follows, so a late error or a third state would
        // still show up in the checks below.
        until { states().size == 2 }
        host.settle(100)
        assertEquals(listOf("Loading", "Empty"), states())
        assertTrue(host.events.none { it.first == "onStoryBlockError" })
    }

    private fun init() {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
    }

    /**
     * getChildAt returns null while the container is empty, and the nullable cast passes that null
     * on.
     */
    private fun pages(block: View) = block.findViewById<FrameLayout>(R.id.container).getChildAt(0) as ViewPager2?

    private fun states() = host.events.filter { it.first == "onStoryBlockEvent" }.map { (it.second as ReadableMap).getString("type") }

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        // The message carries the states seen so far, which shows where a load stalled.
        fail("not reached: ${states()}\n" + host.tree())
    }
}
