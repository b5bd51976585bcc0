package com.zendevia.player

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.torbedex.bridge.utils.FWGlobalDataUtil
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.utility.internal.SingleClickListener
import com.zendevia.videofeed.internal.di.VideoFeedScope
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The player screen, opened at the item tapped in a feed view: its pages, buttons, option menu and picture-in-picture mode. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()

    // A single click blocks the others until the main looper enables them again, which a test's end (this class's or
    // another's in the same JVM) leaves undone.
    @Before
    fun up() {
        SingleClickListener.enabled = true
    }

    @After
    fun down() {
        server.close()
        FWGlobalDataUtil.customCTAClickEnabled = false
        SingleClickListener.enabled = true
    }

    @Test
    fun aFeedItemTappedOpensThePlayerAtItWhichPagesPlaysSharesGoesToPipAndCloses() {
        init()
        // The feed view from JS, its third video (after an ad) tapped: the player opens over the feed's scope, at that item.
        val feedView = host.view(
            "FWVideoFeed",
            JSONObject("""{"source": "playlist", "channel": "c1", "playlist": "p1", "mode": "grid", "videoPlayerConfiguration": {"enablePictureInPicture": true, "ctaWidth": "compact"}}"""),
        )
        until { find(feedView, "Sneaker look 3") != null }
        host.settle(100)
        host.click("Sneaker look 3")
        until { host.activities.lastOrNull() is PlayerActivity }
        host.settle(200)
        val activity = host.activities.last() as PlayerActivity
        val scope = ParentScopeHolder.getScope(activity.intent.getStringExtra("parentScopeId")!!)!!
        val feed = scope.get<FeedRepository>()
        val pager = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        val orchestrator = scope.get<PlayerOrchestrator>()
        assertEquals("v03", orchestrator.currentId)
        assertEquals(feed.feedElements.value.indexOfFirst { it.id == "v03" }, pager.currentItem)
        assertTrue(shown("Sneaker look 3"))
        assertTrue(orchestrator.currentPlayer!!.isPlaying)

        // Its call to action shows its label at half the page's width (compact); a tap opens its link.
        val cta = find(activity.findViewById(android.R.id.content), "Shop the look")!!
        assertTrue(cta.isShown)
        assertEquals((cta.parent as View).width / 2, cta.width)
        host.click("Shop the look")
        val link = shadowOf(host.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to server.url + "products/sku-1", link.action to link.dataString)

        // The next and previous buttons, and a swipe, go through the feed; the page shown is the feed's current item.
        host.click("next_video_container")
        host.settle(100)
        assertEquals("v04", orchestrator.currentId)
        assertEquals("v04", feed.getCurrentFeedElement(false)!!.id)
        host.click("prev_video_container")
        host.settle(100)
        assertEquals("v03", orchestrator.currentId)
        pager.currentItem += 1
        host.settle(100)
        assertEquals("v04", orchestrator.currentId)
        assertTrue(shown("Sneaker look 4"))
        // A video without a call to action shows none.
        val page = activity.supportFragmentManager.fragments.first { it.arguments?.getString("feedElementId") == "v04" }.requireView()
        assertFalse(page.findViewById<View>(com.zendevia.player.pager.videoplayer.R.id.cta_button).isShown)

        // Play-pause pauses and plays the current video; its label tells what a tap does.
        host.click("btn_play_pause")
        assertFalse(orchestrator.currentPlayer!!.isPlaying)
        assertEquals("Play", activity.findViewById<View>(com.zendevia.player.pager.videoplayer.R.id.btn_play_pause).contentDescription)
        host.click("btn_play_pause")
        assertTrue(orchestrator.currentPlayer!!.isPlaying)

        // The option menu pauses the video and shares the current item's link through the system's sheet.
        host.click("more")
        assertFalse(orchestrator.currentPlayer!!.isPlaying)
        val menu = ShadowDialog.getLatestDialog()
        find(menu.window!!.decorView, "Share")!!.performClick()
        host.settle(100)
        val chooser = shadowOf(host.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("v04"))
        // The share reached JS as a video event, with the video's info in its feed.
        val shared = (host.events.last { it.first == "fw:video:click-share" }.second as ReadableMap).getMap("video")!!
        assertEquals(listOf("v04", "Sneaker look 4", "p1", "video"), listOf("videoId", "caption", "playlistId", "videoType").map(shared::getString))
        assertTrue(orchestrator.currentPlayer!!.isPlaying)

        // Close, while the video plays and the options allow it (enablePictureInPicture), sends the player to picture-in-picture mode: the feed's
        // item shows the marker (the feed is the one whose player is in PiP), and the player's controls hide.
        val pip = scope.get<PipObservable>()
        host.click("img_close")
        assertTrue(pip.isInPipModeStateFlow.value)
        assertEquals(scope.provide(createKey<String>("embedInstanceId"), ParametersHolder()), pip.getEmbedInstanceId())
        assertFalse(activity.findViewById<View>(com.zendevia.player.pager.videoplayer.R.id.pip_aware_container).isShown)
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        host.settle(50)
        assertTrue(activity.findViewById<View>(com.zendevia.player.pager.videoplayer.R.id.pip_aware_container).isShown)

        // Paused, close closes the player, and its players are let go.
        host.click("btn_play_pause")
        host.click("img_close")
        host.settle(50)
        assertTrue(activity.isDestroyed)
        assertEquals(null, orchestrator.currentPlayer)
    }

    @Test
    fun whenTheHostHandlesCtaClicksACallToActionsTapGoesToJsInstead() {
        init()
        host.call("FWReactNativeSDKModule", "setCustomCTAClickEnabled", JSONArray().put(true))
        val feedView = host.view("FWVideoFeed", JSONObject("""{"source": "channel", "channel": "c2", "mode": "grid"}"""))
        until { find(feedView, "Bag of the week") != null }
        host.click("Bag of the week")
        until { shown("Learn more") }
        host.click("Learn more")
        assertEquals(null, shadowOf(host.application).nextStartedActivity)
        assertTrue(host.events.any { it.first == "fw:video:click-cta" && (it.second as ReadableMap).getMap("video")!!.getString("videoId") == "v26" })
    }

    @Test
    fun inACompactStoryBlockTheCloseButtonAsksForFullScreen() {
        val scope = feedScope { singleProvide(StoryBlockCompactStateProvider::class.java, "") { StoryBlockCompactStateProvider(true) } }
        PlayerActivity.start(host.application, scope.scopeId)
        host.settle(200)
        host.click("img_close")
        assertTrue(scope.get<StoryBlockObservable>().isFullScreenStateFlow.value)
        assertFalse((host.activities.last()).isFinishing)
    }

    @Test
    fun aPlayerWhoseFeedIsGoneClosesAtOnce() {
        init()
        PlayerActivity.start(host.application, "no-such-scope")
        host.settle(200)
        assertTrue(host.activities.last().isDestroyed)
    }

    /** A feed's scope, as the feed view builds it, with its first page loaded. */
    private fun feedScope(extra: com.zendevia.di.module.DiModule.() -> Unit = {}): DiScope {
        init()
        val options = ViewOptions.Builder().baseOption(BaseOption.Builder().feedResource(FeedResource.Playlist("c1", "p1")).build()).build()
        val scope = DiScope().apply {
            VideoFeedScope("embed-1", options)(this)
            module(extra)
        }
        ParentScopeHolder.register(scope)
        runBlocking { scope.get<FeedRepository>().getFeedElements() }
        return scope
    }

    private fun init() {
        val before = host.results.size
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.size > before }
    }

    private fun shown(text: String) = find(host.activities.last().findViewById(android.R.id.content), text)?.isShown == true

    private fun find(view: View, text: String): View? =
        if ((view as? TextView)?.text?.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) } }

    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached")
    }
}
